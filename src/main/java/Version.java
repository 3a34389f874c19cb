/**
  * Version information, compiled into the program and printed by --version.
  */
class Version
{
	/** The program version. */
	public static final String versionString = "0.1.0";

	/** The VCS tag. */
	public static final String vcsText = "SVN revision 137";
}
