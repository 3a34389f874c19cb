/**
  * The kinds of command-line option: what an option does with its value when it is given.
  */
enum OptionType
{
	/** Sets the value's bool to true. */
	OT_BOOLEAN_TRUE,
	/** Sets the value's bool to false. */
	OT_BOOLEAN_FALSE,
	/** Takes the next argument into the value's s. */
	OT_STRING,
	/** Does its own work in a subclass's proc. */
	OT_FUNCTION
}
