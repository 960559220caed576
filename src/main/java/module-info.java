/**
 * Declares the P2SeldeRo module with no requires or exports.
 */
module P2SeldeRo {
	
}
