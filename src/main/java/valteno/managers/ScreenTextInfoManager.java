/*
 * Loads on-screen text entries from Interface/ScreenTextInfos.xml under the working directory into
 * a list of ScreenTextInfo records, and offers lookup and replacement by id or list position. load
 * parses with external entities and DTD loading off, reads each screen_text_info element under a
 * top-level list element, and converts its attributes to ints, booleans, enum constants and a hex
 * color. A missing file, a parse error or a value that fails conversion leaves the previous list
 * as it was. getIndexByID and SetInfoByIndex work as a pair: find an entry's position by id, then
 * replace the record at that position.
 */
package valteno.managers;

import valteno.model.Points;
import valteno.model.ScreenTextInfo;
import valteno.model.TextInfoTypes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ScreenTextInfoManager {
    
    /**
     * One list object for the manager's life; getInfos returns it directly and SetInfoByIndex
     * writes into it.
     */
    private List<ScreenTextInfo> textInfos;
	
	public ScreenTextInfoManager() {
		textInfos = new ArrayList<>();
	}
	
    public void load() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setIgnoringComments(true);
		
		// do not resolve external entities or DTDs
		factory.setExpandEntityReferences(false);
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e) {
		}
		
		File root = getXMLFile();
		File file = new File(root, "Interface/ScreenTextInfos.xml");
		
		Document doc = null;
        // A missing file or a parse failure returns before the list is touched.
        if(!file.exists())
        {
            System.out.println("============ Interface: Missing ScreenTextInfos.xml");
            return;
        }
        else
        {
            try
            {
                doc = factory.newDocumentBuilder().parse(file);
            }
            catch(Exception e)
            {
                System.out.println("============ Interface: Could not parse ScreenTextInfos.xml file: " + e.getMessage());				
                return;
            }
        }
        
        // Cleared only after a successful parse, and put back when a value does not fit its field,
        // so a failed reload keeps the old entries.
        List<ScreenTextInfo> previous = new ArrayList<>(textInfos);
        textInfos.clear();
		
		try {
			// Only direct children named screen_text_info under a top-level list element are read;
			// missing attributes leave defaults, and entries sharing an id are all kept in file
			// order.
			for(Node n = doc.getFirstChild(); n != null; n = n.getNextSibling())
	        {
	            if("list".equalsIgnoreCase(n.getNodeName()))
	            {
	                for(Node d = n.getFirstChild(); d != null; d = d.getNextSibling())
	                {
	                    if("screen_text_info".equalsIgnoreCase(d.getNodeName()))
	                    {
	                        ScreenTextInfo info = new ScreenTextInfo();                        
	                        NamedNodeMap attrs = d.getAttributes();
	                        Node att;
						
							att = attrs.getNamedItem("id");
							if(att != null)
								info.id = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("enabled");
							if(att != null)
								info.enabled = Boolean.parseBoolean(att.getNodeValue());
						
							att = attrs.getNamedItem("type");
							// type, anchor_point and relative_point need exact enum constant
							// names; any other text throws and restores the previous list.
							if(att != null)
	                            info.type = TextInfoTypes.valueOf(att.getNodeValue());
						
							att = attrs.getNamedItem("text_en");
							if(att != null)
								info.text_en = att.getNodeValue();
						
							att = attrs.getNamedItem("text_ru");
							if(att != null)
	                            info.text_ru = att.getNodeValue();
						
							att = attrs.getNamedItem("font_name");
							if(att != null)
								info.font_name = att.getNodeValue();
						
							att = attrs.getNamedItem("font_color");
							// font_color is given as bare hex digits; parseColor adds the prefix.
							if(att != null)
	                            info.font_color = parseColor(att.getNodeValue());
						
							att = attrs.getNamedItem("anchor_point");
							if(att != null)
								info.anchor_point = Points.valueOf(att.getNodeValue());
						
							att = attrs.getNamedItem("relative_point");
							if(att != null)
	                            info.relative_point = Points.valueOf(att.getNodeValue());
						
							att = attrs.getNamedItem("offset_x");
							if(att != null)
								info.offset_x = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("offset_y");
							if(att != null)
	                            info.offset_y = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("alpha");
							if(att != null)
								info.alpha = Integer.parseInt(att.getNodeValue());
                        
							textInfos.add(info);                        
	                    }
	                }
	            }
	        }
		}
		catch(Exception e) {
			System.out.println("============ Interface: Could not parse ScreenTextInfos.xml file: " + e.getMessage());
			textInfos.clear();
			// Puts back the snapshot, dropping the entries already added from this file.
			textInfos.addAll(previous);
			return;
		}
		
		System.out.println("============ Interface: Loaded " + textInfos.size() + " ScreenTextInfos count");
    }
	
	private int parseColor(String value) {
		// Prefixes the text with 0x and reads it as hex, so "FF8000" gives 16744448. The result
		// must fit a signed int: eight digits starting at 8 or above, such as "FF000000", throw
		// and fail the whole file, as does text that already carries a 0x prefix.
		return Integer.decode("0x" + value);
	}

	public File getXMLFile() {
		try {
			return new File(".").getCanonicalFile();
		}
		catch (IOException e) {
			return null;
		}
	}
	
	public List<ScreenTextInfo> getInfos() {
		return textInfos;
	}
	
	public static ScreenTextInfoManager getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	/**
	 * Linear scan returning the position of the first entry with this id, or -1; the position
	 * holds only until the next load refills the list.
	 */
	public int getIndexByID(int id) {
		for(int i=0; i<textInfos.size();i++)
			if(textInfos.get(i).id == id)
				return i;
		
		return -1;
	}
	
	/**
	 * Indexes outside 0 to size-1, including the -1 from getIndexByID, are ignored; the record is
	 * stored as given without checking its id.
	 */
	public void SetInfoByIndex(int index, ScreenTextInfo info) {
		if(index < 0 || index >= textInfos.size())
			return;
		
		textInfos.set(index, info);
	}
	
	/**
	 * Returns the first entry with this id, or null when none matches, as is always the case
	 * before load.
	 */
	public ScreenTextInfo getInfoByID(int id) {
		for(ScreenTextInfo info:textInfos)
			if(info.id == id)
				return info;
		
		return null;
	}

	private static class LazyHolder {
		private static final ScreenTextInfoManager INSTANCE = new ScreenTextInfoManager();
	}
    
    
}
