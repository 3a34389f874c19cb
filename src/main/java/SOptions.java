import java.util.ArrayList;

/**
  * Command-line option parsing over a table of Option objects.
  */
class SOptions
{
	/**
	  * Hands each argument that names an option, by its short or long name, to that option's proc
	  * and returns the other arguments in order. A lone "-" is not an option.
	  */
	static String[] get_options(String[] args, Option[] options) throws SOptionsException
	{
		ArrayList<String> rest = new ArrayList<String>();
		nextArgument:
		for (int i = 0; i < args.length; i++) {
			for ( Option opt : options ) {
				if ( args[i].equals(opt.oName) || args[i].equals(opt.lOName) ) {
					i = opt.proc(args, i);
					continue nextArgument;
				}
			}
			if ( args[i].startsWith("-") && ! args[i].equals("-") )
				throw new SOptionsException("unknown option " + args[i]);
			rest.add(args[i]);
		}
		return rest.toArray(new String[0]);
	}
}
