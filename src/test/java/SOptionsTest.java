/*
 * Checks that get_options matches short and long names, sets boolean and string values, and
 * returns the other arguments, including a lone "-", in their order.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
  * The option rules that both programs rest on.
  */
class SOptionsTest
{
	@Test
	void namesValuesAndFileNames() throws SOptionsException
	{
		// off starts true so that the test can see its OT_BOOLEAN_FALSE option clear it.
		OptionValue on = new OptionValue(), off = new OptionValue(true), text = new OptionValue();
		Option options[] = {
			new Option("-k", "--kekulise", OptionType.OT_BOOLEAN_TRUE, on),
			new Option("-k-", "--no-kekulise", OptionType.OT_BOOLEAN_FALSE, off),
			new Option("-s", "--smiles", OptionType.OT_STRING, text)
		};
		String files[] = SOptions.get_options(
				new String[] { "a.smi", "--kekulise", "-", "-k-", "-s", "CCO", "b.smi" }, options);

		// "CCO" is missing here because "-s" takes it as its argument.
		assertArrayEquals(new String[] { "a.smi", "-", "b.smi" }, files);
		assertTrue(on.bool && on.present);
		assertFalse(off.bool);
		assertEquals("CCO", text.s);
	}
}
