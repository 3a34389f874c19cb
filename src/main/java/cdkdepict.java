/*
 * Takes SMILES from the --smiles option, or else line by line from the named files or from
 * standard input, and prints each molecule as an SVG document on standard output using the CDK
 * depiction generator. One parser and one generator serve every input, and all diagnostics go to
 * standard error.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.openscience.cdk.depict.DepictionGenerator;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesParser;

class cdkdepict
{
	//
	// options:
	//
	/** FORMAT: --smiles <SMILES> */
	static OptionValue smilesOption = new OptionValue();
	/**
	 * Constructed with true; all four kekulise entries below share this one value object.
	 */
	static OptionValue kekuliseOption = new OptionValue(true);
	static Option options[] = {
		new Option("-k", "--kekulise", OptionType.OT_BOOLEAN_TRUE, kekuliseOption),
		new Option("-k-", "--no-kekulise", OptionType.OT_BOOLEAN_FALSE, kekuliseOption),
		new Option(null, "--dont-kekulise", OptionType.OT_BOOLEAN_FALSE, kekuliseOption),
		new Option(null, "--do-not-kekulise", OptionType.OT_BOOLEAN_FALSE, kekuliseOption),
		new Option("-s", "--smiles", OptionType.OT_STRING, smilesOption),
		new VersionOption(null, "--version", OptionType.OT_FUNCTION),
		new CDKDepictHelp(null, "--help", OptionType.OT_FUNCTION)
	};

	private static final String progName = CDKDepictHelp.progName;

	//
	// methods:
	//

	/**
	  * Reads all smiles strings given as arguments, one smile & identifier per line format,
	  * and prints an SVG depiction of each.
	  */
	public static void main(String args[]) throws CDKException,IOException {
		// parse options:
		String files[] = null;
		try {
			files = SOptions.get_options(args, options);
		}
		catch (SOptionsException ex) {
			System.err.println(progName + ": " + ex.getMessage());
			System.exit(1);
		}

		String line;
		int lineNo;
		DepictionGenerator dg  = new DepictionGenerator();
		SmilesParser spw = new SmilesParser(SilentChemObjectBuilder.getInstance());
		// Set before any parsing, so the command-line choice applies to both the --smiles path and
		// every file line.
		spw.kekulise(kekuliseOption.bool);

		// if --smiles was given in command line, do only this and exit:
		try {
			if ( smilesOption.present ) {
				String outstr = dg.depict(spw.parseSmiles(smilesOption.s)).toSvgStr();

				System.out.println(outstr);
				// Exiting here keeps the file loop from running; a parse or depiction failure goes
				// to the catch and exits with status 1.
				System.exit(0);
			}
		}
		catch (Exception ex) { System.err.println(progName + ": " + ex); System.exit(1); }

		// With no file names, "-" stands for standard input.
		if ( files == null || files.length == 0 ) files = new String[] { "-" };
		for (String fileName: files) {
			InputStreamReader r = null;
			// A failure to open or read a file only moves on to the next file. The finally closes
			// file readers only, and skips a reader whose constructor threw.
			try {
				if ( fileName.equals("-") )
					r = new InputStreamReader(System.in);
				else
					r = new FileReader(fileName);

				BufferedReader brd = new BufferedReader(r);
				lineNo = 1;
				while (true) { // loop over all lines:
					line = brd.readLine();
					if (line==null) break;
					// A blank line trims to one empty token, so it passes the field-count check
					// and reaches the parser.
					String idents[] = line.trim().split("[ \t]+");
					// parse line, skip unless valid line contents:
					if ( idents == null || ! (idents.length == 1 || idents.length == 2 ) ) {
						// A 35-character line with three fields is echoed as its first 20
						// characters followed by "..."; a 12-character one is echoed whole.
						int n = 20;
						System.err.println(progName + ": " + fileName + "(" + lineNo + "): "
							+ "WARNING, could not get SMILES and identifier from string '"
							+ line.substring(0, ( line.length() < n ? line.length() : n ) )
							+ ( line.length() < n ? "" : "...") + "'");
						lineNo++;
						continue;
					}
					String smile = idents[0];
					// The identifier only labels error messages; the SVG output does not carry it.
					String ident = ( idents.length > 1 ? idents[1] : null );

					// parse smiles:
					try {
						// Each line is caught on its own, so a bad SMILES is reported and the rest
						// of the file still runs.
						String outstr = dg.depict(spw.parseSmiles(smile)).toSvgStr();

						System.out.println(outstr);
					}
					catch (Exception ex) {
						System.err.println(progName + ": " + fileName + "(" + lineNo + ")"
						+ ( ident != null ? " " + ident : "")
						+ ": ERROR, " + ex);
					}
					lineNo++;
				}
			}
			catch (Exception ex) { System.err.println(progName + ": WARNING, " + ex); }
			finally { if ( r instanceof FileReader ) r.close(); }
		}
	}
}
