/**
 * Option that prints the program name, version and VCS tag on one line, then exits with status 0.
 * Its subclasses reuse progName.
 */
class VersionOption extends Option
{
	//
	// static fields, used by subclasses:
	//
	/**
	  * How this program was invoked (not among argument options, but taken from
	  * system properties: the first word of sun.java.command is typically the full qualified name
	  * of a class).
	  */
	static final String progName = System.getProperty("sun.java.command").split("[ \t]+")[0];

	static final String version = Version.versionString;

	/** The VCS tag. */
	static final String vcstext = Version.vcsText;

	//
	// constructors:
	//

	VersionOption(String oName, String lOName, OptionType o)
	{
		super(oName, lOName, o);
	}

	//
	// methods:
	//

	int proc(String[] a, int i)
	{
		// print, not println, so the VCS tag can follow on the same line.
		System.out.print(progName + " version " + version);
		// print the VCS tag only if one is set:
		if ( vcstext != null && ! vcstext.equals("") ) System.out.print(" " + vcstext);
		System.out.println();
		// The return below is never reached.
		System.exit(0);

		return i; /* make compiler happy */
	}

}
