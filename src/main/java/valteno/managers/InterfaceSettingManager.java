/*
 * Loads typed interface settings from every file in the Interface/Settings folder under the
 * working directory and answers integer lookups by name. load parses each file with external
 * entities and DTD loading turned off, reads each interface_setting element under a top-level list
 * element, and stores its value attribute in the field matching its type, splitting array types on
 * semicolons. Settings from all files share one list that getSettings returns directly and that
 * the GetInt lookups scan in order. One instance is reached through getInstance, and lookups
 * return their defaults until load has run.
 */
package valteno.managers;

import valteno.model.InterfaceSetting;
import valteno.model.InterfaceSettingType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class InterfaceSettingManager {
    
    /**
     * One list object for the manager's life; load clears it and appends to it, and a failing file
     * removes only its own entries by position.
     */
    private List<InterfaceSetting> settings;
	
	public InterfaceSettingManager() {
		settings = new ArrayList<>();
	}
	
    /**
     * Each file in the settings folder is parsed on its own. A file that fails to parse, or holds a
     * value that does not fit its type, is logged and skipped, and the remaining files still load.
     * Settings from all files are appended in listFiles order, which the platform does not fix.
     */
    public void load() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setIgnoringComments(true);
		
		// do not resolve external entities or DTDs
		factory.setExpandEntityReferences(false);
		// A feature the parser rejects throws here and skips the setFeature calls after it;
		// loading still proceeds.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e) {
		}
		
        Node n,d;
        InterfaceSetting info;
		String propertyValue;
        
		// Unlike the other managers, getXMLFile here returns the Interface/Settings folder itself.
		File settingsDir = getXMLFile();
		
        // A missing folder returns before the clear below, so previously loaded settings remain.
        if(!settingsDir.exists())
        {
            System.out.println("============ Interface: Error: Missing Interface/Settings folder!");
            return;
        }
		
		Document doc = null;
		// Once the folder exists, old settings are dropped even if every file in it then fails.
		settings.clear();
				
		for (File setting : settingsDir.listFiles()) {
			try {
				doc = factory.newDocumentBuilder().parse(setting);
			}
			catch(Exception e) {
				System.out.println("============ Interface: Error: Could not parse " + setting.getName() + ", file is corrupt or not xml: " + e.getMessage());				
				continue;
			}
				
			// A bad value skips the whole file, so the settings already taken from it are dropped.
			int loaded = settings.size();
			// loaded marks where this file's entries start: with 5 settings from earlier files, a
			// file that appends 3 and then hits a bad value grows the list to 8, and subList(5,
			// 8).clear() brings it back to 5.
			try {
				for(n = doc.getFirstChild(); n != null; n = n.getNextSibling())
				{
					if("list".equalsIgnoreCase(n.getNodeName()))
					{
						for(d = n.getFirstChild(); d != null; d = d.getNextSibling())
						{
							// Only direct children named interface_setting, in any letter case,
							// become settings; absent attributes leave the InterfaceSetting field
							// at its default.
							if("interface_setting".equalsIgnoreCase(d.getNodeName()))
							{
								info = new InterfaceSetting();

								NamedNodeMap attrs = d.getAttributes();
								Node att;
							
								att = attrs.getNamedItem("name");
								if(att != null)
									info.Name = att.getNodeValue();
							
								att = attrs.getNamedItem("type");
								// valueOf needs the exact constant name; unknown text throws and
								// drops the whole file.
								if(att != null)
									info.Type = InterfaceSettingType.valueOf(att.getNodeValue());     
							
								propertyValue = null;                            
							
								att = attrs.getNamedItem("value");
								// Only the field matching Type is set, and the others keep their
								// defaults. A value attribute with no type attribute makes the
								// switch on a null Type throw, which drops the file like any bad
								// value.
								if(att != null)
									switch(info.Type) {
										case TYPE_CHAR:
											// Char values are read as decimal integers into an int
											// field, not as characters.
											info.CharValue = Integer.parseInt(att.getNodeValue());
											break;
									
										case TYPE_SHORT:
											// Text outside the short range, such as 40000, throws
											// and drops the file.
											info.ShortValue = Short.parseShort(att.getNodeValue());
											break;
										
										case TYPE_INT:
											info.IntValue = Integer.parseInt(att.getNodeValue());
											break;
										
										case TYPE_LONG:
											info.LongValue = Long.parseLong(att.getNodeValue());
											break;
									
										case TYPE_DOUBLE:
											info.DoubleValue = Double.parseDouble(att.getNodeValue());
											break;
										
										case TYPE_TEXT:
											info.TextValue = att.getNodeValue();
											break;
										
										case TYPE_ARR_CHAR:
	                                        // An empty value leaves ArrSize and the array at their
	                                        // defaults. split discards trailing empty parts, so
	                                        // "1;2;" yields two elements and ";;" yields none,
	                                        // which also leaves the array unset; an empty leading
	                                        // or middle part, as in "1;;2", reaches parseInt as ""
	                                        // and throws.
	                                        propertyValue = att.getNodeValue();
	                                        if(propertyValue != null && propertyValue.length() > 0) {
	                                            String[] propertySplit = propertyValue.split(";");
                                            
	                                            if(propertySplit.length > 0) {
													info.ArrSize = propertySplit.length;												
													info.CharValueArr = new int[info.ArrSize];
												
	                                                for(int i=0;i<propertySplit.length;i++) {	
														info.CharValueArr[i] = Integer.parseInt(propertySplit[i]);
	                                                }
	                                            }
	                                        }
										
											break;
										
										// Same splitting rules as TYPE_ARR_CHAR, with each part
										// checked against the short range by Short.parseShort.
										case TYPE_ARR_SHORT:
	                                        propertyValue = att.getNodeValue();
	                                        if(propertyValue != null && propertyValue.length() > 0) {
	                                            String[] propertySplit = propertyValue.split(";");
                                            
	                                            if(propertySplit.length > 0) {
													info.ArrSize = propertySplit.length;												
													info.ShortValueArr = new short[info.ArrSize];
												
	                                                for(int i=0;i<propertySplit.length;i++) {	
														info.ShortValueArr[i] = Short.parseShort(propertySplit[i]);
	                                                }
	                                            }
	                                        }
										
											break;
										
										case TYPE_ARR_INT:
	                                        propertyValue = att.getNodeValue();
	                                        if(propertyValue != null && propertyValue.length() > 0) {
	                                            String[] propertySplit = propertyValue.split(";");
                                            
	                                            if(propertySplit.length > 0) {
													info.ArrSize = propertySplit.length;												
													info.IntValueArr = new int[info.ArrSize];
												
	                                                for(int i=0;i<propertySplit.length;i++) {	
														info.IntValueArr[i] = Integer.parseInt(propertySplit[i]);
	                                                }
	                                            }
	                                        }
										
											break;
										
										// Same splitting rules again, with parts parsed as long;
										// TYPE_ARR_DOUBLE below follows them too.
										case TYPE_ARR_LONG:
	                                        propertyValue = att.getNodeValue();
	                                        if(propertyValue != null && propertyValue.length() > 0) {
	                                            String[] propertySplit = propertyValue.split(";");
                                            
	                                            if(propertySplit.length > 0) {
													info.ArrSize = propertySplit.length;												
													info.LongValueArr = new long[info.ArrSize];
												
	                                                for(int i=0;i<propertySplit.length;i++) {	
														info.LongValueArr[i] = Long.parseLong(propertySplit[i]);
	                                                }
	                                            }
	                                        }
										
											break;
										
										case TYPE_ARR_DOUBLE:
	                                        propertyValue = att.getNodeValue();
	                                        if(propertyValue != null && propertyValue.length() > 0) {
	                                            String[] propertySplit = propertyValue.split(";");
                                            
	                                            if(propertySplit.length > 0) {
													info.ArrSize = propertySplit.length;
													info.DoubleValueArr = new double[info.ArrSize];
												
	                                                for(int i=0;i<propertySplit.length;i++) {	
														info.DoubleValueArr[i] = Double.parseDouble(propertySplit[i]);
	                                                }
	                                            }
	                                        }
										
											break;
										
										// Parts are stored as text without parsing or trimming, so
										// "a; b" gives "a" and " b"; empty middle parts stay as
										// empty strings, while trailing ones are dropped by split.
										case TYPE_ARR_TEXT:
	                                        propertyValue = att.getNodeValue();
	                                        if(propertyValue != null && propertyValue.length() > 0) {
	                                            String[] propertySplit = propertyValue.split(";");
                                            
	                                            if(propertySplit.length > 0) {
													info.ArrSize = propertySplit.length;
													info.TextValueArr = new String[info.ArrSize];
												
	                                                for(int i=0;i<propertySplit.length;i++) {
														info.TextValueArr[i] = propertySplit[i];
	                                                }
	                                            }
	                                        }
										
											break;
										// A type not listed above stores nothing from value, but
										// the setting is still added.
										default:
											break;
									}

								// Settings with the same name are all kept; lookups return the
								// first in list order.
								settings.add(info);                        
							}
						}
					}
				}
			}
			catch(Exception e) {
				System.out.println("============ Interface: Error: Could not load " + setting.getName() + ", bad setting: " + e.getMessage());
				// Removes only the entries this file appended, keeping the settings from earlier
				// files.
				settings.subList(loaded, settings.size()).clear();
			}
			
		}		
		
		// The count covers only files that loaded without error.
		System.out.println("============ Interface: Loaded " + settings.size() + " InterfaceSettings count");
    }	
	
	public File getXMLFile() {
		try {
			// Canonical path of ./Interface/Settings, or null on IOException.
			return new File(".", "Interface/Settings/").getCanonicalFile();
		}
		catch (IOException e) {
			return null;
		}
	}
	
	public List<InterfaceSetting> getSettings() {
		return settings;
	}
	
	/**
	 * Default 0 and the full int range, so a stored value comes back unclamped, or 0 when no
	 * TYPE_INT setting has this name.
	 */
	public int GetInt(String name) {
		return GetIntDefMinMax(name, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	
	/**
	 * Scans in load order and uses the first TYPE_INT setting whose name matches ignoring case;
	 * settings of other types with the same name are passed over. The found value is clamped: with
	 * MinValue 0 and MaxValue 100, an IntValue of 150 gives 100 and -5 gives 0. When nothing
	 * matches, defVal is returned without clamping, and a null name never matches.
	 */
	public int GetIntDefMinMax(String name, int defVal, int MinValue, int MaxValue) {
		for(InterfaceSetting s : settings) {
			if(s == null || s.Type != InterfaceSettingType.TYPE_INT)
				continue;
			
			if(s.Name != null && s.Name.equalsIgnoreCase(name)) {
				if(s.IntValue < MinValue)
					return MinValue;
				else if(s.IntValue > MaxValue)
					return MaxValue;
				else
					return s.IntValue;
			}			
		}
		
		return defVal;
	}
	
	/**
	 * The JVM initializes LazyHolder and creates INSTANCE once, on the first call here.
	 */
	public static InterfaceSettingManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		private static final InterfaceSettingManager INSTANCE = new InterfaceSettingManager();
	}
    
    
}
