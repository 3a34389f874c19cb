import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
  * Starts cdkrecharge and cdkdepict as a user does, by class name in a child java process, and
  * checks their standard output, standard error and exit status; the file jobs also run main in this
  * process to count the files it leaves open.
  */
class ProgramsTest
{
	static final String PROGRAMS[] = { "cdkrecharge", "cdkdepict" };

	/** Three valid lines, a line with three fields, an unparsable SMILES. */
	static final String LINES = "[Na+].F[B](F)(F)[F-] nabf4\n[Cl-][Sn](Cl)(Cl)(Cl)(Cl)[Cl-]\n"
			+ "CCO ethanol extra\nC1CC bad\nCCO\n";

	@TempDir
	Path dir;

	/** What one run of a program gave. */
	record Run(int status, String out, String err) {}

	/** Runs "java -cp <test class path> args" in dir, with input as its standard input. */
	Run run(String input, String... args) throws Exception
	{
		Path in = dir.resolve("stdin"), out = dir.resolve("stdout"), err = dir.resolve("stderr");
		Files.writeString(in, input);
		List<String> command = new ArrayList<String>(List.of(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path")));
		command.addAll(List.of(args));
		int status = new ProcessBuilder(command).directory(dir.toFile()).redirectInput(in.toFile())
				.redirectOutput(out.toFile()).redirectError(err.toFile()).start().waitFor();
		return new Run(status, Files.readString(out), Files.readString(err));
	}

	/**
	  * Runs program's main in this process on an empty file, then on it ten times over, and returns
	  * how many more files are open after the ten.
	  */
	long filesLeftOpen(String program) throws Exception
	{
		String empty = Files.writeString(dir.resolve("empty.smi"), "").toString();
		var main = Class.forName(program).getMethod("main", String[].class);
		main.invoke(null, (Object) new String[] { empty });
		var os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		main.invoke(null, (Object) Collections.nCopies(10, empty).toArray(new String[0]));
		return os.getOpenFileDescriptorCount() - open;
	}

	//
	// the jobs:
	//

	@Test
	void rechargeFilesAndStandardInput() throws Exception
	{
		Files.writeString(dir.resolve("in.smi"), LINES);
		String expected = "[Na+].F[B-](F)(F)F\tnabf4\nCl[Sn-2](Cl)(Cl)(Cl)(Cl)Cl\nCCO\n";

		Run files = run("", "cdkrecharge", "in.smi", "missing.smi");
		assertEquals(expected, files.out);
		assertTrue(files.err.startsWith("cdkrecharge: in.smi(3): WARNING, could not get SMILES"), files.err);
		assertTrue(files.err.contains("\ncdkrecharge: in.smi(4) bad: ERROR, "), files.err);
		assertTrue(files.err.contains("\ncdkrecharge: WARNING, java.io.FileNotFoundException: missing.smi"), files.err);

		Run stdin = run(LINES, "cdkrecharge");
		assertEquals(expected, stdin.out);
		assertTrue(stdin.err.startsWith("cdkrecharge: -(3): WARNING"), stdin.err);
		assertEquals(0, filesLeftOpen("cdkrecharge"));
	}

	@Test
	void rechargeSmilesOption() throws Exception
	{
		Run good = run("", "cdkrecharge", "--smiles", "[Cl-][Sn](Cl)(Cl)(Cl)(Cl)[Cl-]");
		assertEquals(new Run(0, "Cl[Sn-2](Cl)(Cl)(Cl)(Cl)Cl\n", ""), good);

		Run bad = run("", "cdkrecharge", "-s", "C1CC");
		assertEquals(1, bad.status);
		assertTrue(bad.err.startsWith("cdkrecharge: org.openscience.cdk.exception.InvalidSmilesException"), bad.err);
	}

	@Test
	void rechargeRules() throws Exception
	{
		// several central atoms at -1, then at -2; a positive charge; three elements; no halide:
		String kept = "Cl[Al-](Cl)(Cl)[Cl+][Al-](Cl)(Cl)[Cl-]\nF[P](F)(F)(F)(F)[F+]\n[F-][B](F)(F)C\n[O-][B](O)O\n";
		assertEquals(new Run(0, "Cl[Al-](Cl)(Cl)Cl[Al](Cl)(Cl)Cl\n" + kept, ""),
				run("Cl[Al](Cl)(Cl)[Cl+][Al-](Cl)(Cl)[Cl-]\n" + kept, "cdkrecharge"));
	}

	@Test
	void depictFilesAndStandardInput() throws Exception
	{
		Files.writeString(dir.resolve("in.smi"), LINES);
		Run files = run("", "cdkdepict", "in.smi", "missing.smi");
		for ( Run r : List.of(files, run(LINES, "cdkdepict")) ) {
			assertEquals(3, r.out.split("</svg>", -1).length - 1, r.out);
			assertTrue(r.err.matches("(?s)cdkdepict: (in.smi|-)\\(3\\): WARNING.*\ncdkdepict: (in.smi|-)\\(4\\) bad: ERROR, .*"), r.err);
		}
		assertTrue(files.err.contains("\ncdkdepict: WARNING, java.io.FileNotFoundException: missing.smi"), files.err);
		assertEquals(0, filesLeftOpen("cdkdepict"));
	}

	@Test
	void depictSmilesOption() throws Exception
	{
		Run r = run("", "cdkdepict", "--smiles", "CCO");
		assertEquals(0, r.status);
		assertTrue(r.out.startsWith("<?xml") && r.out.trim().endsWith("</svg>"), r.out);
	}

	@Test
	void kekuliseSwitches() throws Exception
	{
		for ( String program : PROGRAMS ) {
			// the default, then the two switches that set it:
			for ( Run r : List.of(run("", program, "--smiles", "c1cccc1"),
					run("", program, "-k", "--smiles", "c1cccc1"), run("", program, "--kekulise", "--smiles", "c1cccc1")) )
				assertTrue(r.status == 1 && r.err.contains("kekul"), program + ": " + r.err);
			for ( String off : new String[] { "-k-", "--no-kekulise", "--dont-kekulise", "--do-not-kekulise" } )
				assertEquals(0, run("", program, off, "--smiles", "c1cccc1").status, program + " " + off);
		}
	}

	@Test
	void versionAndHelp() throws Exception
	{
		for ( String program : PROGRAMS ) {
			assertEquals(new Run(0, program + " version 0.1.0 SVN revision 137\n", ""), run("", program, "--version"));
			Run help = run("", program, "--help");
			assertEquals(0, help.status);
			assertTrue(help.out.startsWith("USAGE\n    " + program + " < input.smi\n"), help.out);
		}
	}

	@Test
	void badCommandLine() throws Exception
	{
		for ( String program : PROGRAMS ) {
			assertEquals(new Run(1, "", program + ": unknown option --bogus\n"), run(LINES, program, "--bogus"));
			assertEquals(new Run(1, "", program + ": option --smiles requires an argument\n"), run(LINES, program, "--smiles"));
		}
	}
}
