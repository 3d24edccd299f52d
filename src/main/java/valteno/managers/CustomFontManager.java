/*
 * Reads font definitions from Interface/CustomFonts.xml under the canonical working directory into
 * a list of CustomFont records, held by one shared instance reached through getInstance. load
 * builds a parser with external entities and DTD loading turned off, parses the file, then walks
 * each custom_font element under a top-level list element and copies its attributes into a new
 * record. A missing or unparsable file, or any attribute value that fails conversion, leaves the
 * list as it was before the call. getInfos hands out the same list object that load clears and
 * refills, so holders of it see each reload.
 */
package valteno.managers;

import valteno.model.fonts.CustomFont;
import valteno.model.fonts.FontLocation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class CustomFontManager {
    
    /**
     * One list object for the manager's whole life; load only clears and refills it and never
     * replaces it.
     */
    private List<CustomFont> fontInfos;
	
	public CustomFontManager() {
		fontInfos = new ArrayList<>();
	}
	
    public void load() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setIgnoringComments(true);
		
		// do not resolve external entities or DTDs
		factory.setExpandEntityReferences(false);
		try {
			// setFeature throws when the parser rejects a feature, which skips the calls after it
			// in this block; the empty catch lets loading go on regardless.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e) {
		}
		
		// getXMLFile returns the working directory, so the file resolves as
		// ./Interface/CustomFonts.xml.
		File root = getXMLFile();
		File file = new File(root, "Interface/CustomFonts.xml");
		
		Document doc = null;
        // A missing file returns before the list is touched, so the entries from an earlier load
        // stay.
        if(!file.exists())
        {
            System.out.println("============ Interface: Missing CustomFonts.xml");
            return;
        }
        else
        {
            try
            {
                // Any parse error also returns early with the list unchanged.
                doc = factory.newDocumentBuilder().parse(file);
            }
            catch(Exception e)
            {
                System.out.println("============ Interface: Could not parse CustomFonts.xml file: " + e.getMessage());				
                return;
            }
        }
        
        // Cleared only after a successful parse, and put back when a value does not fit its field,
        // so a failed reload keeps the old entries.
        List<CustomFont> previous = new ArrayList<>(fontInfos);
        fontInfos.clear();
		
		try {
			// Only document children named list, in any letter case, are searched, and within them
			// only direct children named custom_font; text nodes and other elements are skipped.
			for(Node n = doc.getFirstChild(); n != null; n = n.getNextSibling())
	        {
	            if("list".equalsIgnoreCase(n.getNodeName()))
	            {
	                for(Node d = n.getFirstChild(); d != null; d = d.getNextSibling())
	                {
	                    if("custom_font".equalsIgnoreCase(d.getNodeName()))
	                    {
	                        // Attributes absent from the element leave the CustomFont field at its
	                        // default; a record is added even if every attribute is missing, and
	                        // records sharing a font_name are all kept.
	                        CustomFont info = new CustomFont();                        
	                        NamedNodeMap attrs = d.getAttributes();
	                        Node att;
						
							att = attrs.getNamedItem("font_name");
							if(att != null)
								info.font_name = att.getNodeValue();
						
							att = attrs.getNamedItem("font_file_name");
							if(att != null)
								info.font_file_name = att.getNodeValue();
						
							att = attrs.getNamedItem("font_location");
							// valueOf needs the exact FontLocation constant name. Any other text
							// fails the whole file, which keeps the previously loaded fonts.
							if(att != null)
	                            info.loc = FontLocation.valueOf(att.getNodeValue());
						
							att = attrs.getNamedItem("size");
							// Non-numeric text fails the whole file, the same as an unknown
							// font_location.
							if(att != null)
								info.size = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("index");
							if(att != null)
								info.index = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("index_on");
							if(att != null)
	                            info.index_on = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("use_shadow");
							// Boolean.parseBoolean never throws: only "true" in any letter case
							// gives true, and anything else, such as "yes" or "1", gives false.
							if(att != null)
								info.use_shadow = Boolean.parseBoolean(att.getNodeValue());
						
							att = attrs.getNamedItem("shadow_x");
							if(att != null)
								info.shadow_x = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("shadow_y");
							if(att != null)
	                            info.shadow_y = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("stroke");
							if(att != null)
								info.stroke = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("stroke_large");
							if(att != null)
	                            info.stroke_large = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("line_gap");
							if(att != null)
								info.line_gap = Integer.parseInt(att.getNodeValue());
						
							att = attrs.getNamedItem("underline_offset");
							if(att != null)
								info.underline_offset = Integer.parseInt(att.getNodeValue());
                        
							fontInfos.add(info);
	                    }
	                }
	            }
	        }
		}
		catch(Exception e) {
			System.out.println("============ Interface: Could not parse CustomFonts.xml file: " + e.getMessage());
			// Puts back the snapshot taken before clearing, dropping the records already added
			// from this file.
			fontInfos.clear();
			fontInfos.addAll(previous);
			return;
		}
		
		System.out.println("============ Interface: Loaded " + fontInfos.size() + " CustomFonts count");
    }	

	public File getXMLFile() {
		try {
			// On IOException this returns null, and new File(null, child) in load then resolves
			// the child path against the working directory alone.
			return new File(".").getCanonicalFile();
		}
		catch (IOException e) {
			return null;
		}
	}
	
	public List<CustomFont> getInfos() {
		return fontInfos;
	}
	
	/**
	 * The JVM initializes LazyHolder, and so creates INSTANCE, once, on the first call here; the
	 * list stays empty until load is called.
	 */
	public static CustomFontManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		private static final CustomFontManager INSTANCE = new CustomFontManager();
	}
    
    
}
