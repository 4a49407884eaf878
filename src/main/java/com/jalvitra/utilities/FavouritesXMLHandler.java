/*
 * Saves the pager's screens and widgets to the private file favourites.xml and rebuilds them from
 * it. Saving writes a Favourites root with a defaultScreen attribute, one Screen element per
 * CellLayout, and one Widget element per child holding its cell position, spans, pid, unit and
 * widget type. Loading parses the file with DOM, inflates a screen per Screen element, builds each
 * Widget from its attributes and adds it to the given pager. The single shared instance needs
 * setContext before either call and setHorizontalPager before saving.
 */
package com.jalvitra.utilities;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;
import android.view.LayoutInflater;

import com.jalvitra.R;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.ThreadData;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FavouritesXMLHandler{

	private static FavouritesXMLHandler FAVOURITES_HANDLER;
	private final String FAVOURITES_FILE = "favourites.xml";
	private HorizontalPager horizontalPager;
	private Context context;
	private FileInputStream fileReader;
	private FileOutputStream fileWriter;
	private LayoutInflater layoutInflater;

	private boolean createFile() {
		boolean isFileCreated = false;
		try {
			context.getFileStreamPath(FAVOURITES_FILE);
			// MODE_PRIVATE replaces any existing content, so each save rewrites the whole file.
			fileWriter = context.openFileOutput(FAVOURITES_FILE, Context.MODE_PRIVATE);
			if(fileWriter!=null) {
				context.getFileStreamPath(FAVOURITES_FILE);
				isFileCreated = true;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFileCreated;
	}

	/**
	 * Returns the one shared handler, creating it on first use; its context and pager persist
	 * between callers.
	 */
	public static FavouritesXMLHandler getInstance() {
		if(FAVOURITES_HANDLER == null) {
			FAVOURITES_HANDLER = new FavouritesXMLHandler();
		}
		return FAVOURITES_HANDLER;
	}


	public void saveFavourites() throws Exception {
		// Without a pager nothing is written and the existing file stays untouched.
		if(horizontalPager != null){
			createFile();
			// The whole document is built in memory first and written to the file in one call
			// afterwards.
			final StringWriter writer = new StringWriter();
			final XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF8", true);
			serializer.startTag(null, "Favourites");
			// Records the page shown at save time; loadFavourites restores it into mCurrentScreen.
			serializer.attribute(null, "defaultScreen", Integer.toString(horizontalPager.mCurrentScreen));
			for(int scr=0; scr<horizontalPager.getChildCount(); scr++){			
				final CellLayout screen= (CellLayout)horizontalPager.getChildAt(scr);
				// we create a tag for the screen			
				serializer.startTag(null, "Screen");		
				for(int wid=0; wid< screen.getChildCount() ; wid++){
					// we create a tag for the widget
					final Widget widget= (Widget) screen.getChildAt(wid);
					final ThreadData widgetData = widget.getData();
					final CellLayout.LayoutParams lp =(CellLayout.LayoutParams) widget.getLayoutParams();
					serializer.startTag(null, "Widget");
					serializer.attribute(null, "cellX", Integer.toString(lp.cellX));
					serializer.attribute(null, "cellY", Integer.toString(lp.cellY));
					serializer.attribute(null, "horizontalSpan", Integer.toString(lp.cellHSpan));
					serializer.attribute(null,"verticalSpan", Integer.toString(lp.cellVSpan));
					serializer.attribute(null, "pid", widgetData.pid);
					serializer.attribute(null,"unit", widgetData.unit);
					serializer.attribute(null,"widgetTypeClass", widgetData.widgetTypeClass);
					serializer.endTag(null, "Widget");
				}			
				serializer.endTag(null, "Screen");			
			}
			serializer.endTag(null, "Favourites");
			serializer.endDocument(); 
			fileWriter.write(writer.toString().getBytes());
			fileWriter.close();	
		}	
	}

	public void loadFavourites(HorizontalPager horizontalPager)throws Exception{
		Log.i("FAVOURITES","LOADFAVOURITES");
		// A missing file is reported as an exception rather than as an empty pager, so callers
		// must catch it.
		if(!context.getFileStreamPath(FAVOURITES_FILE).exists()) {
			throw new Exception("There are no favourites");
		}
		fileReader = context.openFileInput(FAVOURITES_FILE);
		// The delimiter \A matches only the start of input, so next returns the whole file. An
		// empty file yields "" and parse then throws.
		final String stringData = convertStreamToString(fileReader);
		fileReader.close();
		final InputStream byteReader = new ByteArrayInputStream(stringData.getBytes("UTF-8"));
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// entity references are not expanded
		dbf.setExpandEntityReferences(false);
		final DocumentBuilder db = dbf.newDocumentBuilder();
		final Document doc = db.parse(byteReader);
		doc.getDocumentElement().normalize();	
		// getAttribute returns an empty string when the attribute is absent, which makes parseInt
		// throw.
		final int defaultScreen = Integer.parseInt(doc.getDocumentElement().getAttribute("defaultScreen"));
		// we get all nodes with name 'Screen' and get their childs (widgets)
		final NodeList screenList = doc.getElementsByTagName("Screen");
		if(screenList.getLength()>0){
			for(int counterScreen = 0; counterScreen <screenList.getLength();counterScreen++){
				final Node recentScreen = screenList.item(counterScreen);
				// Screens are added in document order, so their positions match the order in which
				// they were saved.
				final CellLayout s  = createScreen(recentScreen);
				horizontalPager.addView(s);
				Log.i("FAVOURITES","LOADFAVOURITES2 screens: " + horizontalPager.getChildCount());
			}
			Log.i("FAVOURITES","LOADFAVOURITES2");
		}	
		Log.i("FAVOURITES","LOADED !");
		// Only the field is set, and only after all screens are added.
		horizontalPager.mCurrentScreen = defaultScreen;
	}

	private CellLayout createScreen(Node recentScreen) {	
		CellLayout screen = null;
		// Nodes from getElementsByTagName are always elements, so this branch inflates a screen
		// when called from loadFavourites.
		if(recentScreen.getNodeType() == Node.ELEMENT_NODE){
			screen = (CellLayout) layoutInflater.inflate(R.layout.workspace_screen, null);
			final NodeList widgetList = recentScreen.getChildNodes();
			if(widgetList.getLength()>0){
				for (int counterWidget = 0; counterWidget<widgetList.getLength();counterWidget++){
					final Node recentWidget = widgetList.item(counterWidget);
					final Widget w = createWidget(recentWidget, screen.getCellHeight(), screen.getCellWidth());
					screen.addView(w);
				}
			}
		}
		return screen;	
	}

	private Widget createWidget(final Node recentWidget, final int cellH, final int cellW){
		Widget widget = null;
		if(recentWidget.getNodeType()==Node.ELEMENT_NODE){
			final NamedNodeMap widgetAttributes = recentWidget.getAttributes();
			// Layout params are built first because their spans set the widget size stored in
			// ThreadData; setup then applies the new screen's cell dimensions.
			final CellLayout.LayoutParams clp = createLayoutParams(widgetAttributes); 
			final ThreadData widgetData = createWidgetData(widgetAttributes, clp.cellHSpan,clp.cellVSpan);
			clp.setup(cellW, cellH);
			widget = new Widget(context, widgetData);
			widget.setLayoutParams(clp);
		}
		return widget;
	}

	private CellLayout.LayoutParams createLayoutParams(final NamedNodeMap widgetAttributes) {
		// A missing attribute makes getNamedItem return null, and a non-numeric one makes parseInt
		// throw; either exception propagates out of loadFavourites.
		final int cellX = Integer.parseInt(widgetAttributes.getNamedItem("cellX").getNodeValue());
		final int cellY = Integer.parseInt(widgetAttributes.getNamedItem("cellY").getNodeValue());
		final int spanH = Integer.parseInt(widgetAttributes.getNamedItem("horizontalSpan").getNodeValue());
		final int spanV = Integer.parseInt(widgetAttributes.getNamedItem("verticalSpan").getNodeValue());
		return new CellLayout.LayoutParams(cellX, cellY, spanH, spanV);		
	}

	private ThreadData createWidgetData(final NamedNodeMap widgetAttributes, final int hSpan, final int vSpan) {			

		final String pid = widgetAttributes.getNamedItem("pid").getNodeValue();
		final String unit = widgetAttributes.getNamedItem("unit").getNodeValue();
		final String widgetTypeClass = widgetAttributes.getNamedItem("widgetTypeClass").getNodeValue();
		final Pair<String,String> pidUnit = new Pair<String,String> (pid, unit);			
		// The size is derived from the spans rather than stored in the file.
		final int size = Widget.widgetSizeFromSpan(hSpan, vSpan);
		return new ThreadData(widgetTypeClass, pidUnit, size);			
	}



	public void setHorizontalPager(final HorizontalPager hpager) {
		this.horizontalPager=hpager;
	}

	public void setContext(final Context mContext) {
		this.context = mContext;
		// createScreen uses the inflater taken from this context, so setContext must be called
		// before loadFavourites.
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String convertStreamToString(final InputStream is) {
		String result = "";
		try {
			result = new Scanner(is).useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}
}
