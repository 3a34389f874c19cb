/**
  * A bad command line: an unknown option, or an option that lacks its argument.
  */
class SOptionsException extends Exception
{
	SOptionsException(String message)
	{
		super(message);
	}
}
