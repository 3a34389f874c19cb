/**
 * Prints the usage and option summary, headed by the inherited invocation name, then ends the
 * process with status 0; cdkrecharge registers it as its --help function option.
 */
class CDKRechargeHelp extends VersionOption {
	CDKRechargeHelp(String oName, String lOName, OptionType o) {
		super(oName, lOName, o);
	}

	int proc(String[] a, int i) {
		System.out.print(
				  "USAGE\n"
				+ "    " + progName + " < input.smi\n"
				+ "    " + progName + " inputs*.smi\n"
				+ "OPTIONS:\n"
				+ "    -k,  --kekulise\n"
				+ "        Attempt to \"kekulise\" aromatic smiles (default)\n"
				+ "\n"
				+ "    -k-, --dont-kekulise, --do-not-kekulise\n"
				+ "        Do not \"kekulise\" aromatic smiles, leave input as it is\n"
				+ "\n"
				+ "    --smiles c1ccccc1\n"
				+ "        Specify SMILES string to redistribute charges instead of reading input files\n"
				+ "\n"
				+ "    --version  Print program version and exit\n"
				+ "    --help     Print short help message (this message) and exit\n");
		System.exit(0);

		// Never reached, because System.exit does not return; the return only fills the int
		// signature inherited from VersionOption.
		return i; /* make compiler happy */
	}
}
