/*
 * Rewrites SMILES so that, in qualifying fragments made of one central element and one halogen
 * from the peripheral list, the whole negative formal charge sits on a single central atom. Input
 * comes from --smiles, or line by line from files or standard input as in the depiction tool, and
 * each result is printed with any identifier after a tab. The static symbol tables must be built
 * during class loading before any fragment is tested.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.exception.InvalidSmilesException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;

class cdkrecharge
{
	/**
	 * A fragment must contain exactly this many distinct element symbols, for example B and F.
	 */
	static int ELEMENT_NUMBER_TO_PROCESS = 2;
	//
	// options:
	//
	/** FORMAT: --smiles <SMILES> */
	static OptionValue smilesOption = new OptionValue();
	static OptionValue kekuliseOption = new OptionValue(true);
	static Option options[] = {
		new Option("-k", "--kekulise", OptionType.OT_BOOLEAN_TRUE, kekuliseOption),
		new Option("-k-", "--no-kekulise", OptionType.OT_BOOLEAN_FALSE, kekuliseOption),
		new Option(null, "--dont-kekulise", OptionType.OT_BOOLEAN_FALSE, kekuliseOption),
		new Option(null, "--do-not-kekulise", OptionType.OT_BOOLEAN_FALSE, kekuliseOption),
		new Option("-s", "--smiles", OptionType.OT_STRING, smilesOption),
		new VersionOption(null, "--version", OptionType.OT_FUNCTION),
		new CDKRechargeHelp(null, "--help", OptionType.OT_FUNCTION)
	};

	private static final String progName = CDKRechargeHelp.progName;

	static final String centralAtomSymbols[] = { "B", "P", "S", "As", "Al", "Bi", "Sn", "Si", "Sb" };
	static final String periferalAtomSymbols[] = { "F", "Cl", "Br", "I", "At" };
	/**
	 * Used as sets: each symbol maps to an empty string and only containsKey is ever asked of
	 * them.
	 */
	static Hashtable<String,String> centralAtomTable;
	static Hashtable<String,String> periferalAtomTable;
	/**
	 * Static initialisers run in textual order, so this line must stay below the two symbol
	 * arrays; placed above them, initHashTables would iterate a null array and class loading would
	 * fail.
	 */
	static boolean hashTablesInitialised = initHashTables();

	static boolean initHashTables() {
		centralAtomTable = new Hashtable<String,String>();
		for ( String ats : centralAtomSymbols ) {
			centralAtomTable.put(ats, "");
		}
		periferalAtomTable = new Hashtable<String,String>();
		for ( String ats :  periferalAtomSymbols ) {
			periferalAtomTable.put(ats, "");
		}
		return true;
	}

	//
	// methods:
	//

	/**
	  * Reads and normalises all smiles strings given as arguments, one smile & identifier per line format.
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

		// if --smiles was given in command line, do only this and exit:
		try {
			if ( smilesOption.present ) {
				// The kekulise choice is passed on each call, because every fragment gets its own
				// parser.
				System.out.println(redistributeSmilesCharges(smilesOption.s, kekuliseOption.bool));
				System.exit(0);
			}
		}
		catch (Exception ex) { System.err.println(progName + ": " + ex); System.exit(1); }

		if ( files == null || files.length == 0 ) files = new String[] { "-" };
		for (String fileName: files) {
			InputStreamReader r = null;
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
					// As in the depiction tool, a blank line becomes one empty token, and lines
					// with three or more fields are skipped with a short warning.
					String idents[] = line.trim().split("[ \t]+");
					// parse line, skip unless valid line contents:
					if ( idents == null || ! (idents.length == 1 || idents.length == 2 ) ) {
						int n = 20;
						System.err.println(progName + ": " + fileName + "(" + lineNo + "): "
							+ "WARNING, could not get SMILES and identifier from string '"
							+ line.substring(0, ( line.length() < n ? line.length() : n ) )
							+ ( line.length() < n ? "" : "...") + "'");
						lineNo++;
						continue;
					}
					String smile = idents[0];
					String ident = ( idents.length > 1 ? idents[1] : null );

					// parse smiles:
					try {
						// Output is text: the rewritten SMILES, then a tab and the identifier when
						// the line had one.
						System.out.println(redistributeSmilesCharges(smile, kekuliseOption.bool)
								+ ( ident != null ? "\t" + ident : "" ));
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

	/**
	 * Tallies each symbol, but only the table size is used, so an F[B-](F)(F)F fragment gives 2.
	 */
	private static int countNumberOfElements(IAtomContainer ac) {
		Hashtable<String,Integer> hash = new Hashtable<String,Integer>();
		for(int i=0; i<ac.getAtomCount(); i++){
			IAtom atom = ac.getAtom(i);
			String atomSymbol = atom.getSymbol();
			int atomCount = 0;
			if (hash.containsKey(atomSymbol))
				atomCount = hash.get(atomSymbol);
			hash.put(atomSymbol, atomCount + 1);
		}
		return hash.size();
	}

	/**
	 * Gives the whole charge to the first central atom in container order and then stops, so any
	 * other central atoms keep the zero set by resetCharges.
	 */
	private static void distributeCharged(IAtomContainer ac, int ncharge) {
		for(int i=0; i<ac.getAtomCount(); i++){
			IAtom atom = ac.getAtom(i);
			String symbol = atom.getSymbol();
			if (centralAtomTable.containsKey(symbol)) {
				atom.setFormalCharge(ncharge);
				break;
			}
		}
	}

	private static String redistributeSmilesCharges(String smile, boolean kekuliseSmiles) throws CDKException,InvalidSmilesException {
		String outstr = "";
		// Fragments are handled independently; one that fails the tests keeps its input text
		// exactly.
		for ( String s : smile.split("\\.") ) {
			SmilesParser spw = new SmilesParser(SilentChemObjectBuilder.getInstance());
			spw.kekulise(kekuliseSmiles);

			IAtomContainer ac = spw.parseSmiles(s);
			String tmpstr = s;

			int ncharge = getTotalCharge(ac);
			// we process the input only in case
			// the compound contains 2 different elements,
			// one of which is a periferal atom (F | Cl | Br | I | At),
			// and its total charge is -1 with several central atoms,
			// or negative with a single central atom:
			if (countNumberOfElements(ac) ==  ELEMENT_NUMBER_TO_PROCESS && hasPeriferalAtom(ac)) {
				// Two or more central atoms qualify only at exactly -1, and one central atom at
				// any negative charge; no central atom, or a non-negative charge, leaves the
				// fragment untouched.
				if(   ( countCentralAtoms(ac) > 1 && ncharge == -1 )
					|| ( countCentralAtoms(ac) == 1 && ncharge <= -1 ) ) {
					resetCharges(ac);
					distributeCharged(ac, ncharge);
					// The SMILES is regenerated only when the move kept the total charge;
					// otherwise tmpstr still holds the input fragment.
					if (ncharge == getTotalCharge(ac)) {
						SmilesGenerator smilesGen = new SmilesGenerator(SmiFlavor.UseAromaticSymbols
								| SmiFlavor.StereoTetrahedral | SmiFlavor.StereoCisTrans | SmiFlavor.StereoExTetrahedral);
						tmpstr = smilesGen.create(ac);
					}
				}
			}

			if(!outstr.equals(""))
				outstr += ".";
			outstr += tmpstr;
		}
		return outstr;
	}

	private static int getTotalCharge(IAtomContainer ac) {
		int totalCharge = 0;
		for(int i = 0; i < ac.getAtomCount(); i++){
			IAtom atom = ac.getAtom(i);
			totalCharge += atom.getFormalCharge();
		}
		return totalCharge;
	}

	private static void resetCharges(IAtomContainer ac) {
		for(int i = 0; i < ac.getAtomCount(); i++){
			IAtom atom = ac.getAtom(i);
			atom.setFormalCharge(0);
		}
	}
	private static boolean hasPeriferalAtom(IAtomContainer ac) {
		for(int i = 0; i < ac.getAtomCount(); i++){
			IAtom atom = ac.getAtom(i);
			String symbol = atom.getSymbol();
			if (periferalAtomTable.containsKey(symbol))
				return true;
		}
		return false;
	}
	/**
	 * Rebuilds a set with the same members as centralAtomTable on each call, and counts atoms
	 * rather than distinct symbols, so two boron atoms give 2.
	 */
	private static int countCentralAtoms(IAtomContainer ac) {
		Hashtable<String,String> hash = new Hashtable<String,String>();
		for ( String s : centralAtomSymbols )
			hash.put(s, "");
		int atomCount = 0;
		for(int i = 0; i < ac.getAtomCount(); i++){
			IAtom atom = ac.getAtom(i);
			String atomSymbol = atom.getSymbol();
			if (hash.containsKey(atomSymbol)) {
				atomCount++;
			}
		}
		return atomCount;
	}
}
