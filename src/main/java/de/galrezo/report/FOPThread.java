/*
 * Renders an XML report set to PDF, RTF or plain text. An XSLT stylesheet turns the XML into
 * XSL-FO, and Apache FOP turns the FO into the output file. An instance is set up with config,
 * then started; run streams the XML through the transformer straight into FOP's handler and sets
 * failed if anything throws. The static helpers build the XInclude-aware XML source and run the
 * same pipeline once outside a thread. They also list the font families that FOP can find.
 */
package de.galrezo.report;

import de.galrezo.utils.ErrorBox;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.SortedSet;

import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.tools.fontlist.FontListGenerator;
import org.apache.fop.tools.fontlist.FontSpec;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FOPThread extends Thread
{
	File inputXML;
	File inputXSL;
	File outputFile;
	String outputFormat;
	String baseURL;
	File userConfig;
	XSLTParameter params[];
	/**
	 * Set when run catches an exception; OutputThread reads it after this thread has ended and
	 * does not open the output.
	 */
	boolean failed;
	
	/**
	 * The platform parser must support both features; otherwise setFeature throws and the
	 * exception goes to the caller.
	 */
	private static XMLReader getXMLReader()throws ParserConfigurationException, SAXException
	{
		// Namespace aware reader with XInclude support
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setFeature("http://xml.org/sax/features/namespaces", true);
        spf.setFeature("http://apache.org/xml/features/xinclude", true);
        return spf.newSAXParser().getXMLReader();
	}
	
	protected static Source createXMLMainSource(File sourcefile) 
	throws FileNotFoundException, ParserConfigurationException, SAXException 
	{
        InputStream in = new FileInputStream(sourcefile);
        // The file URI becomes the system id, so relative references in the document, such as
        // xi:include hrefs, resolve against the file's own folder.
        String uri = sourcefile.toURI().toASCIIString();
        InputSource is = new InputSource(in);
        is.setSystemId(uri);
        XMLReader xr = getXMLReader();
        return new SAXSource(xr, is);
    }
	
	/**
	 * Runs the pipeline once, with no XSLT parameters or user configuration, then opens outputFile
	 * on the desktop. It ends the whole JVM with System.exit(0), so no code after a call to it
	 * ever runs.
	 */
	public static void xmlToPdfPerXsl(File inputXSL,File inputXML,String outputFormat,File outputFile,String baseURL,File config) throws Exception
	{
		OutputStream pdf = new FileOutputStream(outputFile);

		FopFactory fopFactory = FopFactory.newInstance();
        TransformerFactory transFactory = TransformerFactory.newInstance();
        fopFactory.setBaseURL(baseURL);
         
        // Construct fop with desired output format
        FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
        Fop fop = fopFactory.newFop( outputFormat,foUserAgent, pdf);

        
        // The transformer emits XSL-FO as SAX events straight into FOP's handler, so no FO file is
        // written in between.
        Result res = new SAXResult(fop.getDefaultHandler());
        
        Source xslt = new StreamSource(inputXSL);
        Transformer transformer = transFactory.newTransformer(xslt);    	

        Source src = createXMLMainSource(inputXML);

        transformer.transform(src, res);

        System.out.println("fertsch!");
        Desktop.getDesktop().open(outputFile);
        System.exit(0);
	}
	
	/**
	 * Collects the font family names that FOP finds using fop.xconf under the ReportTool folder in
	 * the user's home. New names are appended to src, or to a new list when src is null, and that
	 * list is returned. Names already in the list are skipped.
	 */
	public static ArrayList<String> autoFindFonds(ArrayList<String> src) throws SAXException, IOException
	{
        FontListGenerator gen = new FontListGenerator();
        FopFactory fopFactory = FopFactory.newInstance();
        fopFactory.setUserConfig(new File(System.getProperty("user.home"), "ReportTool/XSLT/Common/fop.xconf"));
        SortedMap map = gen.listFonts(fopFactory, "application/pdf", null);
        
        // Each map value is taken as a list of FontSpec, and the cast below relies on that.
        Object allMaps[] = map.values().toArray();
        ArrayList<String> availableFonts;
        if(src == null)
        {
        	availableFonts = new ArrayList<String>(100);
        }
        else
        {
        	availableFonts = src;
        }
        
        for(Object fontMap :allMaps)
        {
        	@SuppressWarnings("unchecked")
			ArrayList<FontSpec> flist = (ArrayList<FontSpec>)fontMap;
        	for(FontSpec c : flist)
        	{
        		SortedSet<String> set = c.getFamilyNames();
        		for(String name : set)
        		{
        			if(availableFonts.contains(name)) continue;
        			availableFonts.add(name);
        		}
        	}
        }
        return availableFonts;
	}
	
	public static void main(String[] args) throws Exception
	{
		ArrayList<String> availableFonts = new ArrayList<String>(100);
		availableFonts = autoFindFonds(availableFonts);
		for(String name: availableFonts)
		{
			System.out.println(name);
		}
	}

	public FOPThread() {
		setName("FOPThread");
	}

	/**
	 * Must be called before start, because run reads only the fields set here.
	 */
	public void config(File reportSet,File XSLTFile,File userCfg,String base_URL,File OutputFile,String extension,XSLTParameter[] xsltparameter)
	{
		inputXML = reportSet;
		inputXSL = XSLTFile;
		userConfig = userCfg;
		
		outputFile = OutputFile;
		baseURL = base_URL;
		params = xsltparameter;
		
		// Map the file extension to the FOP output MIME type, PDF by default
		switch(extension.toUpperCase())
		{
			// default shares the PDF branch, so an unknown extension such as "html" gives
			// application/pdf. A null extension throws at toUpperCase.
			default:
			case "PDF":
				outputFormat = "application/pdf";
				break;
			case "RTF":
				outputFormat = "application/rtf";
				break;
			case "TXT":
				outputFormat = "text/plain";
				break;
		}
	}
	
	public void run()
	{
        // The output file is created or emptied before rendering begins, so a run that throws
        // leaves an empty or partial file.
        try(OutputStream fout = new FileOutputStream(outputFile)){  
		FopFactory fopFactory = FopFactory.newInstance();
		TransformerFactory transFactory = TransformerFactory.newInstance();
		// Both settings are optional; when one is null the factory keeps its own default.
		if(baseURL != null)
		{
			fopFactory.setBaseURL(baseURL);
		}
		if(userConfig != null)
		{
			fopFactory.setUserConfig(userConfig);
		}

		// Construct fop with desired output format
		FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
		Fop fop = fopFactory.newFop(outputFormat,foUserAgent, fout);

		Result res = new SAXResult(fop.getDefaultHandler());
		Source xslt = new StreamSource(inputXSL);
		Transformer transformer = transFactory.newTransformer(xslt);    	

		// Each parameter reaches the stylesheet as a top-level parameter of that name; a null
		// array sets none.
		if(params != null)
		{
			for(XSLTParameter p : params)
			{
				transformer.setParameter(p.name, p.value);
			}
		}
		Source src = createXMLMainSource(inputXML);
		transformer.transform(src, res);
		// The try closes the stream in every case; on an exception the error is shown in a dialog
		// and failed is set.
		fout.flush();
        } catch (Exception e) {
        	e.printStackTrace();
        	failed = true;
			ErrorBox err = new ErrorBox(new JFrame(), "FOP Error", e, true);
            err.setVisible(true);
        }
	}
}
