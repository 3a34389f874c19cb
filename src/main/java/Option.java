/**
 * A command-line option with a short and a long name (either may be null), its type and the value
 * that it sets. Options of type OT_FUNCTION override proc.
 */
class Option
{
	final String oName;
	final String lOName;
	final OptionType o;
	final OptionValue v;

	//
	// constructors:
	//

	Option(String oName, String lOName, OptionType o)
	{
		this(oName, lOName, o, null);
	}

	Option(String oName, String lOName, OptionType o, OptionValue v)
	{
		this.oName = oName;
		this.lOName = lOName;
		this.o = o;
		this.v = v;
	}

	//
	// methods:
	//

	/**
	  * Does the option's work for the argument a[i] and returns the index of the last argument
	  * that the option used.
	  */
	int proc(String[] a, int i) throws SOptionsException
	{
		switch (o) {
		case OT_BOOLEAN_TRUE: v.bool = true; break;
		case OT_BOOLEAN_FALSE: v.bool = false; break;
		case OT_STRING:
			if ( i + 1 >= a.length )
				throw new SOptionsException("option " + a[i] + " requires an argument");
			v.s = a[++i];
			break;
		case OT_FUNCTION: return i; /* the work is done by the subclass's proc */
		}
		v.present = true;

		return i;
	}
}
