/**
  * The value of a command-line option, shared by all the options that write to it.
  */
class OptionValue
{
	/** Whether one of its options was given on the command line. */
	boolean present = false;

	/** The value of a boolean option. */
	boolean bool;

	/** The argument of a string option. */
	String s;

	//
	// constructors:
	//

	OptionValue()
	{
	}

	OptionValue(boolean bool)
	{
		this.bool = bool;
	}
}
