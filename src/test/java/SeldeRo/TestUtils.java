package SeldeRo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: writes input files and starts the program in a separate JVM, since it ends with
 * System.exit.
 */
final class TestUtils {
	static final String BASE = "http://test.example/";

	/** Exit status and merged standard and error output of one program run. */
	record Run(int status, String output) {}

	static Path write(Path dir, String fileName, String text) throws IOException {
		return Files.writeString(dir.resolve(fileName), text);
	}

	static Run runGenerator(String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(List.of(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "SeldeRo.OWL2_Generator"));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		return new Run(process.waitFor(), output);
	}

	/** A directory holding resultOntology/, as the program expects. */
	static Path ioDirectory(Path tempDir) throws IOException {
		Files.createDirectories(tempDir.resolve("resultOntology"));
		return tempDir;
	}

	private TestUtils() {}
}
