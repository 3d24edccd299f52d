package valteno.model;

/**
 * One interface_setting element; only the value field that matches Type is filled.
 */
public class InterfaceSetting {
	public String Name;
	public InterfaceSettingType Type;
	
	public int CharValue;
	public short ShortValue;
	public int IntValue;
	public long LongValue;
	public double DoubleValue;
	public String TextValue;
	
	public int ArrSize;
	public int[] CharValueArr;
	public short[] ShortValueArr;
	public int[] IntValueArr;
	public long[] LongValueArr;
	public double[] DoubleValueArr;
	public String[] TextValueArr;
}
