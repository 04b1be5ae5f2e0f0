/*
 * Builds one Windows screen from an XML page description, fed as SAX events. startElement sets
 * currentTag and a set of boolean mode flags and creates container components such as lists,
 * tables, galleries, route guides and calendars. characters reads text under those flags and keeps
 * language-bound text only after a "codigo" value equal to the handler's language. It gathers
 * Base64 icon and audio text piece by piece. endElement decodes that data, builds the finished
 * component and attaches it to whichever container the open flags select: a grouped tab, route
 * item, calendar group, complex gallery item or the window itself. After parsing, getWindows
 * yields the window only if a "page" element appeared, and getToolBar yields the toolbar built in
 * toolbar mode.
 */
package com.zentaro.bemo.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.components.ComplexGallery;
import com.zentaro.bemo.gui.components.InputData;
import com.zentaro.bemo.gui.components.JBanner;
import com.zentaro.bemo.gui.components.JButton;
import com.zentaro.bemo.gui.components.JCalendar;
import com.zentaro.bemo.gui.components.JCallButton;
import com.zentaro.bemo.gui.components.JCheckBox;
import com.zentaro.bemo.gui.components.JCircleMenu;
import com.zentaro.bemo.gui.components.JData;
import com.zentaro.bemo.gui.components.JImageBox;
import com.zentaro.bemo.gui.components.JImageGallery;
import com.zentaro.bemo.gui.components.JImageGrid;
import com.zentaro.bemo.gui.components.JImageInteractive;
import com.zentaro.bemo.gui.components.JInputText;
import com.zentaro.bemo.gui.components.JLinkButton;
import com.zentaro.bemo.gui.components.JList;
import com.zentaro.bemo.gui.components.JRouteGuide;
import com.zentaro.bemo.gui.components.JSimpleAudioControl;
import com.zentaro.bemo.gui.components.JSubmitButton;
import com.zentaro.bemo.gui.components.JTable;
import com.zentaro.bemo.gui.components.JTextBox;
import com.zentaro.bemo.gui.components.ToolBar;
import com.zentaro.bemo.gui.components.items.CalendarElement;
import com.zentaro.bemo.gui.components.items.CalendarGroup;
import com.zentaro.bemo.gui.components.items.ComplexGalleryItem;
import com.zentaro.bemo.gui.components.items.RouteItemContainer;
import com.zentaro.bemo.gui.container.Windows;
import com.zentaro.bemo.gui.util.Base64Decoder;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.bemo.utils.HttpParam;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds all parse state in fields, so one instance serves one document and its flags carry from
 * each SAX callback to the next.
 */
public class WindowsHandler extends DefaultHandler {
	
	
	private Context context = null;
	
	private Windows windows = null;
	
	/**
	 * Holds one of the TAG_ constants or -1; the text branches in characters and several end
	 * handlers key on it, and most end handlers put it back to -1.
	 */
	private int currentTag = -1;
	
	private String language = "es";
	
	/**
	 * Turned on when a "codigo" text equals language, so the following "texto" text is taken; it
	 * is cleared when that text is consumed or when "idioma" ends.
	 */
	private boolean catchText = false;
	
	private boolean catchImage = false;
	
	private boolean catchAudio = false;
	
	private boolean startLanguage = false;
	
	private boolean startTextLanguage = false;
	
	/**
	 * Keeps only the first text chunk of a plain jtextbox in auxLabel.
	 */
	private boolean singleText = false;
	
	private boolean startLink = false;
	
	private boolean startIco = false;
	
	/**
	 * True between a tramo's start and end; text seen then is appended to bufferTextTramo instead
	 * of auxLabel.
	 */
	private boolean enTramo = false;
	
	/**
	 * Marks that the current jtextbox produced tramo text, so its end handler skips the plain
	 * auxLabel text box.
	 */
	private boolean tieneTramo = false;
	
	private boolean startPosX = false;
	
	private boolean startPosY = false;
	
	private boolean startClip = false;
	
	private boolean startFormat = false;
	
	private boolean startNumber = false;
	
	private boolean startlinks = false;
	
	private boolean isPage = false;
	
	private boolean startGeo = false;
	
	private boolean startTable = false;
	
	private boolean imageForTable = false;
	
	private boolean tableHeader = false;

	private boolean startInputText = false;
	
	private boolean startCheckBox = false;
	
	private boolean startSubmit = false;
	
	private boolean startSummary = false;
	
	private boolean startGroupedTab = false;
	
	private boolean startBanner = false;
	
	private boolean startBannerType = false;
	
	private boolean startAddress = false;
	
	private boolean startImageGallery = false;
	
	private boolean startSharedLink = false;
	
	private boolean startRouteGuide = false;
	
	private boolean startRouteItem = false;
	
	private boolean startBannerList = false;
	
	private boolean startItem = false;
	
	private boolean startGroupList = false;
	
	private boolean startLabeledGroup = false;
	
	private boolean startComplexGallery = false;
	
	private String sizeText;
	
	private String styleText;
	
	private String link = "";
	
	private String label = "";
	
	/**
	 * Collects every matching-language text chunk of one tramo; it is emptied after the text box
	 * is built.
	 */
	private String bufferTextTramo = "";
	
	private String auxLabel = "";

	/**
	 * Base64 image text is appended here across characters calls, because SAX may split one
	 * element's text into several calls; it is emptied after each image element ends.
	 */
	private String ico = "";
	
	private String clip = "";
	
	private String format = "";
	
	private int posX = 0;
	
	private int posY = 0;
	
	private int textColor = 0;

	private String lat = "";
	
	private String lon = "";
	
	private Bitmap bannerImage = null;
	
	private String bannerType = null;
	
	/**
	 * Four slots filled in order of appearance; at banner end, slot 1 is used for "de", 2 for
	 * "en", 3 for "fr" and 0 for everything else or as fallback.
	 */
	private Bitmap [] bannerImages = null;
	
	private int bannerImagesIndex = 0;
	
	private String address = "";
	
	private String audio = "";
	
	private Bitmap composedImage = null;
	
	/**
	 * Three texts for a complex gallery item: title in slot 0, subtitle1 in slot 1 and subtitle2
	 * in slot 2.
	 */
	private String[] imposedText = null;
	
	/**
	 * currentTag is only tested for equality, so these codes need to be distinct but not in any
	 * order.
	 */
	private final int TAG_TITLE = 0;
	
	private final int TAG_TEXTBOX = 1;
	
	private final int TAG_IMAGEBOX = 2;
	
	private final int TAG_CIRCLEMENU = 3;
	
	private final int TAG_IMAGEGRID = 4;
	
	private final int TAG_IMAGESELECTED = 5;
	
	private final int TAG_IMAGEINTERACTIVE = 6;
	
	private final int TAG_LINKBUTTON = 7;
	
	private final int TAG_CALLBUTTON = 8;
	
	private final int TAG_BUTTON = 9;
	
	private final int TAG_VIDEOCONTROL = 10;
	
	private final int TAG_AUDIOCONTROL = 11;
	
	private final int TAG_LIST = 12;
	
	private final int TAG_JLIST = 13;
	
	private final int TAG_JLISTICON = 15;
	
	private final int TAG_TYPE = 14;
		
	private final int TAG_ID = 16;
	
	private final int TAG_GEO = 17;
	
	private final int TAG_LAT = 18;
	
	private final int TAG_LON = 19;
	
	private final int TAG_JINPUTTEXT = 20;
	
	private final int TAG_PARAMINPUT = 21;
	
	private final int TAG_URL = 22;
	
	private final int TAG_BANNER = 23;
	
	private final int TAG_MULTIAUDIO = 24;
	
	private final int TAG_LINKBUTTONMULTI = 25;
	
	/**
	 * Right-hand icon of the jlist item being read; it is set when the item's icon ends and
	 * cleared when the item ends.
	 */
	private Bitmap rightIcon = null;
	
	//******************************************************************
	//CONFIGURATION TYPE MODES
	private final int NORMAL_TYPE = 0;//CONTENT TYPES
	private final int MAIL_TYPE = 2;
	private final int DATE_TYPE = 3;
	//******************************************************************
	
	//******************************************************************
	//BANNER MODES
	private final String BANNER_TYPE_NONE = "-1";
	/**
	 * An internal banner link names a local page and gets ".xml" appended; an external one is used
	 * as given.
	 */
	private final String BANNER_TYPE_INTERNAL = "0";
	private final String BANNER_TYPE_EXTERNAL = "1";
	//******************************************************************
	
	private String title = "";

	private JCircleMenu circleMenu = null;
	
	private JList jlist = null;
	
	private JImageBox imageBox = null;
	
	private JButton button = null;
	
	private JTextBox textBox = null;
	
	private JCallButton call = null;
	
	private JLinkButton linkButton = null;

	private JImageInteractive interactive = null;
	
	private JImageGrid grid = null;
	
	private JButton geoButton = null;
	
	private JTable table = null;
	
	private TableRow currentRow = null;
	
	private JData jdata = null;
			
	private JImageGallery imageGallery = null;
	
	private JRouteGuide routeGuide = null;
	
	private RouteItemContainer routeItem = null;

	private JBanner banner = null;
	
	private JCalendar calendar = null;
	
	private CalendarElement calendarElement = null;
	
	private CalendarGroup calendarGroup = null;

	private ComplexGallery complexGallery = null;
	
	private ComplexGalleryItem complexGalleryItem = null;
	
	private LinearLayout complexGalleryItemHolder = null;
	
	private String idLink = "";
	
	private String idCategory = "";
	
	private int inputType = 0;
	
	private String inputLabel = "";
	
	private String inputParamName = "";
	
	/**
	 * Every input text and check box in the document is added here, and the vector is handed to
	 * each submit button that is built.
	 */
	private Vector<InputData> params = null;
	
	private String url = "";
	
	private ToolBar toolBar = null;
	
	private boolean isToolBar = false;
	
	private String summary = null;
	
	/**
	 * Creates a window without a tab icon; language selects which "codigo" blocks are read, and
	 * isToolBar sends grill-list items to a ToolBar instead of a JList.
	 */
	public WindowsHandler(Context context,String title,String language,boolean isToolBar){
		this.isToolBar = isToolBar;
		windows = new Windows(context,title,false,false);
		this.params = new Vector<InputData>();
		this.language = language;
		this.context = context;
	}
	
	/**
	 * Same as the other constructor, except the window is built with a tab icon.
	 */
	public WindowsHandler(Context context, String title, String language,
			Bitmap tabIcon, boolean isToolBar) {
		this.isToolBar = isToolBar;
		windows = new Windows(context,title,tabIcon);
		this.params = new Vector<InputData>();
		this.language = language;
		this.context = context;
	}

	/**
	 * Dispatches text by a fixed precedence: grid links and phone numbers first, then by
	 * currentTag, then the open flags. Because this is an else-if chain, the first matching branch
	 * wins.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Short values such as links and coordinates are assigned, while icon, audio and tramo
		// text are appended, since long text can arrive in several chunks.
		String s = new String(ch,start,length);
		if(startlinks){
			startlinks = false;
			//LINKS THE CLIENT SENT TO SHOW IN THE GRID
			
			grid.addItem(s+".xml");
			
		}else if(startNumber){
			link = s;
			startNumber = false;
		}else
		if(currentTag == TAG_TEXTBOX){
			// A text equal to the language code opens capture. For example, with language "en",
			// text under a "texto" after codigo "es" is ignored, and text after codigo "en" is
			// taken.
			if(s.compareTo(language)==0){
				catchText = true;
			}else if(catchText && startTextLanguage && enTramo){
				Log.i("BeMo","establecido tramo ->"+s);
				label = s;
				tieneTramo = true;
				bufferTextTramo+=label;
			}else if(catchText && startTextLanguage && singleText == false){
				auxLabel = s;
				singleText = true;
			}
		}else if(currentTag == TAG_IMAGEINTERACTIVE ){
			//**IMAGEN INTERACTIVA
			//Linea para capturar las cadenas de los iconos
			if(startIco){
				Log.i("BeMo","Imagen adding ->"+s);
				ico += s;
			}else if(startLink){
				link = s+".xml";
				startLink = false;
			}else if(s.compareTo(language)==0){
				catchText = true;
			}else if(catchText && startTextLanguage){
				//LA ETIQUETA DEL BOTON INICIAL
				if(startSummary == false){
					label = s;
				}else{
					summary = s;
					//check the "-" sent when there is no summary
					if(summary.compareTo("-")==0){
						summary = null;
					}
				}
				// Capture closes after one text, so later text in the item is not taken as its
				// label.
				catchText = false;
				startLanguage = false;
				startTextLanguage = false;
			}else if(startPosX){
				posX = Integer.parseInt(s);
				startPosX = false;
			}else if(startPosY){
				posY = Integer.parseInt(s);
				startPosY = false;
				//aqui creamos el boton
				if(interactive!=null){
					interactive.addItem(link,label,posX,posY);
				}
			}
		}else if(currentTag == TAG_BANNER){
			// Within a banner, the first text after any "codigo" arms catchImage whatever the
			// language, so the next image in each language block fills a slot.
			if(startLanguage){
				startLanguage = false;
				catchImage = true;
			}else if(catchImage && startIco){
				ico += s;
			}else if(startBannerType){
				startBannerType = false;
				bannerType = s;
			}else if(startLink){
				startLink = false;
				link = s;
				// bannerType has to be set by a type element before the banner link arrives.
				if(bannerType.compareTo(this.BANNER_TYPE_INTERNAL)==0){
					link+=".xml";
				}
			}
			
		}else if(currentTag == TAG_MULTIAUDIO){
			// Only "es" and "en" clips are looked for. Language "es" takes the es clip, and "en",
			// "fr" or "de" take the en clip; for "fr", codigo "en" arms catchAudio and the
			// following clip text is collected.
			if(startLanguage){
				startLanguage = false;
			if(s.compareTo("es")==0 && language.compareTo("es")==0){
				catchAudio = true;
			}else if(s.compareTo("en")==0 && 
			   (language.compareTo("en")==0 ||
			    language.compareTo("fr")==0 ||	
		    language.compareTo("de")==0) ){
				
				catchAudio = true;
			}
			}else if(catchAudio && startClip){
				//SIMPLE AUDIO
				audio += s;		
			}
			
		}else if(startClip){
			//AUDIO
			audio+=s;			
		}else if(startLanguage){
			//CAPTURA LA CADENA DE AQUELLO EN LO QUE SE ESTÁ
			//ENTONCES TENEMOS QUE AVANZAR A LA SIGUIENTE PARA
			//DETECTAR SI EL IDIOMA COINCIDE CON EL BUSCADO
			if(s.compareTo(language)==0){
				catchText = true;
			}else if(catchText && startTextLanguage){
				if(startLink){
					link = s;
					startLink = false;
				}else{
				if(startSummary == false){
					label = s;
				}else{
					summary = s;
					//check the "-" sent when there is no summary
					if(summary.compareTo("-")==0){
						summary = null;
					}
				}
				}
				catchText = false;
				startLanguage = false;
				startTextLanguage = false;
				// The title goes to the window, or to slot 0 of the gallery item's texts inside a
				// page gallery. currentTag is cleared so later language text is not read as a
				// title.
				if(currentTag == TAG_TITLE){
					if(startComplexGallery){
						imposedText[0] = label;
					}else{
						windows.setTitle(label);
					}
					currentTag = -1;
				}
			}
		}else if(currentTag == TAG_TYPE){
			//CAPTURANDO EL TIPO
			//BUSCA QUE TIPO DE OPCION ES
			
			switch(Integer.parseInt(s)){
			    case Windows.STATIC_TYPE:
			    	windows.setType(Windows.STATIC_TYPE);
			    break;
			    case Windows.DYNAMIC_TYPE:
			    	windows.setType(Windows.DYNAMIC_TYPE);
				break;
				case Windows.DYNAMIC_RSS_TYPE:
					windows.setType(Windows.DYNAMIC_RSS_TYPE);
				break;
				case Windows.PASSWORD_TYPE:
					windows.setType(Windows.PASSWORD_TYPE);
				break;
				case Windows.ERROR_TYPE:
					windows.setType(Windows.ERROR_TYPE);
				break;
				default:
					windows.setType(Windows.STATIC_TYPE);
				break;
			}
			currentTag = -1;
		}else if(currentTag == TAG_CIRCLEMENU || currentTag == TAG_JLISTICON ||
				currentTag == TAG_IMAGEGRID){
			if(startLink){
				link = s+".xml";
				startLink = false;
			}else if(startIco){
				ico += s;
			}
		}else if(currentTag == TAG_JLIST){
			if(startLink){
				link = s+".xml";
				startLink = false;
			}else if(startIco){
				ico += s;
			}
		}else if(currentTag == TAG_IMAGEBOX){
			ico += s;
		}else if(currentTag==TAG_BUTTON){
			if(startLink){
				link = s+".xml";
				startLink = false;
				button = new JButton(context,link,label);
			}
		}else if(currentTag==TAG_LINKBUTTON){
			if(startLink){
				link = s;
				startLink = false;
				linkButton = new JLinkButton(context,
						BitmapFactory.decodeResource(
								context.getResources(),R.drawable.website),link,label);
			}
			
		}else if(startClip){
			//audio
		}else if(currentTag == TAG_ID){
			if(startGeo){
				idCategory = s;
			}else{
				idLink = s;
			}		
		}else if(currentTag == TAG_LAT){
			lat = s;
			currentTag = -1;//avoid set lat twice for webservice and GET
		}else if(currentTag == TAG_LON){
			lon = s;
			currentTag = -1;//avoid set lon twice for webservice and GET
		}else if(startIco && startTable){
			ico += s;
		}else if(currentTag == TAG_PARAMINPUT){
			inputParamName = s;
		}else if(currentTag == TAG_URL){
			//URL FOR CALLING THE WEB SERVICE ON CLICK
			url = s;
		}else if(startAddress){
			address = s;
		}
		
		// Outside the else-if chain, so it runs in addition to any branch above. Each text chunk
		// inside sharelink marks the window shared and sets its URL, with the language adjusted by
		// filterEsMadridUrl.
		if(startSharedLink){
			windows.setShared(true);
			windows.setUrlToShared(filterEsMadridUrl(s));
		}
		
		super.characters(ch, start, length);
	}

	/**
	 * Finishes the component for the element that closes, using the fields filled by startElement
	 * and characters. It chooses its target container from the open flags, in the order grouped
	 * tab, route item, complex gallery, window where more than one applies.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// In toolbar mode the menu items went into toolBar, so no list is added to the window.
		if(localName.compareTo("jgrilllist")==0){
			
			if(isToolBar==false){
				windows.addComponent(jlist);
			}
			
			currentTag = -1;
		}else if(localName.compareTo("idioma") == 0){
			// Ends one language block, so the next "codigo" starts with capture off.
			resetFlags();
		}else if(localName.compareTo("tramo")==0){
			
			// Only a tramo that gathered matching-language text builds a text box, styled from the
			// tramo's attributes; on tablets, inside a page gallery, it is switched to medium
			// size.
			if(bufferTextTramo!=""){
			
			textBox = new JTextBox(context,bufferTextTramo.trim());
			textBox.setTextFeatures(styleText, sizeText, textColor);
			
			if(startGroupedTab){
				jdata.addData(textBox);
			}else if(startRouteItem){
				routeItem.addView(textBox);
			}else if(startComplexGallery){
				if(Util.isTablet(context)){
					textBox.setTextFeatures(styleText, JTextBox.SIZE_MEDIUM, textColor);
				}
				complexGalleryItemHolder.addView(textBox);
			}else{
			windows.addComponent(textBox);
			}
			
			bufferTextTramo = "";
			}
			// A tramo without text in this language ends here as well
			enTramo = false;
		}else if(localName.compareTo("icon")==0 || localName.compareTo("ico")==0 ||
				localName.compareTo("image")==0){
			
			// A table image becomes an ImageView in the current row; a decode failure is logged
			// and the row gets nothing.
			if(startTable){
				//WE ARE PROCESSING AN IMAGE FOR A TABLE
				try{
					
					byte[]decoded=Base64Decoder.decode(ico);
					Bitmap b = (BitmapFactory.decodeByteArray(decoded,0,decoded.length));
					ImageView image = new ImageView(context);
					image.setImageBitmap(b);
					currentRow.addView(image);
					
				}catch(Exception e){
					Log.e("BeMo","Error en decodificacion de imagen para tabla->"+e);
				}
			}else{
			
				// The icon is decoded once and then used according to currentTag. List and menu
				// items take the link, label and summary read so far, so the icon has to close
				// after them.
				try{
				byte[]decoded=Base64Decoder.decode(ico);
				if(currentTag==TAG_CIRCLEMENU){
					Bitmap b = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
					if(isToolBar){
						//ToolBar allows to show dropdown with options
						toolBar.addOption(BitmapFactory.decodeByteArray(decoded,0,decoded.length),
								link,label);
					}else{
						
						jlist.addItem(BitmapFactory.decodeByteArray(decoded,0,decoded.length),
								link,label,summary,null);
					}				
				}else if(currentTag == TAG_JLISTICON){
					
					jlist.addItem(BitmapFactory.decodeByteArray(decoded,0,decoded.length),
							link,label,summary,null);
				}else if(currentTag == TAG_JLIST){
					rightIcon = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
				}else if(currentTag == TAG_IMAGEINTERACTIVE){
					interactive = new JImageInteractive(context,BitmapFactory.decodeByteArray(decoded,0,decoded.length));					
				}else if(currentTag == TAG_IMAGEGRID){
					grid = new JImageGrid(context,BitmapFactory.decodeByteArray(decoded,0,decoded.length));
				}else if(currentTag == TAG_BANNER){
					// Only images armed by a preceding "codigo" are stored, each in the next slot.
					if(catchImage){
						catchImage = false;
						bannerImages[bannerImagesIndex] = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
						bannerImagesIndex++;
					}
				}
				}catch(Exception e){
					if(currentTag == TAG_BANNER){
						if(catchImage){
							bannerImages[bannerImagesIndex] = null;
							bannerImagesIndex++;
						}
					}				
					interactive = null;
				}
			}
			// Clearing ico here keeps one image's data from running into the next.
			startIco = false;
			ico = "";
		}else if(localName.compareTo("jlist")==0 || localName.compareTo("jlisticon")==0){
			
				// A preceding jlistheader leaves a calendarGroup open. The list then goes into
				// that group, which joins the open calendar element or else the window, and the
				// group is cleared so the next list goes straight to the window.
				if(calendarGroup == null){
					windows.addComponent(jlist);
					}else{
						calendarGroup.addView(jlist);
						if(calendarElement!=null){
							calendarElement.addGroup(calendarGroup);
						}else{
							windows.addComponent(calendarGroup);
						}
						calendarGroup = null;
					}
						
			currentTag = -1;
		}else if(localName.compareTo("jimagebox")==0){
			// Gallery and route images are scaled so their width matches the screen, using integer
			// percent. With screen 480 and image width 700, percent is 48000/700 = 68, giving
			// width 476 and the height reduced by the same factor.
			try{
			byte [] decoded = Base64Decoder.decode(ico);
			if(startImageGallery){
				Bitmap imageGal = (BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
				//**THIS IMAGE IS SCALED DOWN OR UP DEPENDING ON THE BITMAP SIZE
				int percent = ResourceManager.getInstance().getWidthScreen()*100/imageGal.getWidth();
				int w = (imageGal.getWidth()*(percent))/100;
				int h = (imageGal.getHeight()*(percent))/100;			
			    imageGal = Util.getImageScale(imageGal, w, h);
				//**
				imageGallery.addImage(imageGal);
			}else
			if(startComplexGallery){
				// Inside a page gallery the image is only held; the gallery item is built when its
				// item element ends.
				composedImage = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
				
			}
			else{
			
			imageBox = new JImageBox(context,BitmapFactory.decodeByteArray(decoded,0,decoded.length));
			
			// In a route point the first image becomes the item's scaled image, and later images
			// are added as image boxes.
			if(startRouteItem){
				if(routeItem.getImage()!=null){
					routeItem.addView(imageBox);
				}else{
					//**IF IS ROUTE ITEM , FIRST IMAGE BECOMES CIRCLE BACKGROUND
					Bitmap routPhoto = (BitmapFactory.decodeByteArray(decoded,0,decoded.length));
					//**THIS IMAGE IS SCALED DOWN OR UP DEPENDING ON THE BITMAP SIZE
					int percent = ResourceManager.getInstance().getWidthScreen()*100/routPhoto.getWidth();
					int w = (routPhoto.getWidth()*(percent))/100;
					int h = (routPhoto.getHeight()*(percent))/100;			
					routPhoto = Util.getImageScale(routPhoto, w, h);
					//**
					routeItem.setImage(routPhoto);	
				}
			}else{
			
			windows.addComponent(imageBox);
			}
			
			}
			}catch(Exception e){
				Log.e("BeMo","Error en imageBox: "+e);
			}
			ico = "";
			currentTag = -1;
			startIco = false;
		}else if(localName.compareTo("jbutton")==0){
			// Adds the button that characters built when its link arrived.
			windows.addComponent(button);
			currentTag = -1;			
		}else if(localName.compareTo("jtextbox")==0){
			// Without tramo text, the single plain chunk becomes a small plain black text box; an
			// empty auxLabel adds nothing.
			singleText = false;
			if(tieneTramo==false){
				
			if(auxLabel!=""){
			
				textBox = new JTextBox(context,auxLabel);
				textBox.setTextFeatures(JTextBox.STYLE_PLAIN, JTextBox.SIZE_SMALL, Color.BLACK);
				if(startGroupedTab){
					jdata.addData(textBox);
				}else
				if(startRouteItem){
					routeItem.addView(textBox);
				}else if(startComplexGallery){
					if(Util.isTablet(context)){
						textBox.setTextFeatures(JTextBox.STYLE_PLAIN, JTextBox.SIZE_MEDIUM, Color.BLACK);
					}
					complexGalleryItemHolder.addView(textBox);
				}else{
					windows.addComponent(textBox);
				}
			}
			}else{
				tieneTramo = false;//return to normal for the next <jtextbox>
			}
			auxLabel = "";
			currentTag = -1;
		}else if(localName.compareTo("jexternallink")==0){
			if(startGroupedTab){
				if(linkButton!=null){
				jdata.addData(linkButton);
				}
			}else{
			if(linkButton!=null){
				windows.addComponent(linkButton);
			}
			}
			currentTag = -1;
		}else if(localName.compareTo("jimageinteractive")==0){	
			if(interactive!=null){
				windows.addComponent(interactive);
			}			
			currentTag = -1;
		}else if(localName.compareTo("phonecall")==0){
			// The label comes from the language block and the number from the number element,
			// which characters stores in link.
			call = new JCallButton(context,label,link);
			if(startGroupedTab){
				jdata.addData(call);
			}else if(startComplexGallery){
				complexGalleryItemHolder.addView(call);
			}
			else{
			windows.addComponent(call);
			}
			currentTag = -1;
		}else if(localName.compareTo("jvideocontrol")==0){
			currentTag = -1;
		}else if(localName.compareTo("jimagegrid")==0){
			windows.addComponent(grid);
			currentTag = -1;
		}else if(localName.compareTo("id")==0){
			currentTag = -1;
		}else if(localName.compareTo("geoloc")==0){
			// A window that already has a geo point keeps it; otherwise the lat and lon read from
			// the text are applied and the window is made shareable.
			if(windows.isGeoPoint()){
				//WEBSERVICE GEOLOCATION
			}else{
				//GET GEOLOCATION
				windows.setGeolocation(lat,lon);
				windows.setShared(true);
			}
			startGeo = false;
		}else if(startTable && localName.compareTo("header")==0){
			table.addRow(currentRow);
			tableHeader = false;
		}else if(startTable && localName.compareTo("row")==0){
			table.addRow(currentRow);
		}else if(localName.compareTo("jtable")==0){
			windows.addComponent(table);
			startTable = false;
		}else if(startTable && localName.compareTo("text")==0){
			// Each table text cell shows the most recent language label, centered.
			TextView textView = new TextView(context);
			textView.setText(label);
			textView.setGravity(Gravity.CENTER);
			if(tableHeader==false){
				textView.setTextColor(Color.BLACK);
			}else{
				textView.setTextColor(Color.WHITE);
			}
			currentRow.addView(textView);
		}else if(localName.compareTo("jinputtext")==0){
			// A white caption TextView goes above each input, and the input is recorded in params
			// for submit buttons.
			TextView textView = new TextView(context);
			textView.setText(label);
			textView.setTextColor(Color.WHITE);
			windows.addComponent(textView);
			
			JInputText inputText = new JInputText(context,this.inputParamName);			
			inputText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			windows.addComponent(inputText);
			params.add(inputText);
			
			startInputText = false;
		}else if(localName.compareTo("name")==0){
			currentTag = -1;
		}else if(localName.compareTo("jcheckbox")==0){
			JCheckBox checkBox = new JCheckBox(context,this.inputParamName,label);
			checkBox.setTextColor(Color.WHITE);
			windows.addComponent(checkBox);
			params.add(checkBox);
			startCheckBox = false;
		}else if(localName.compareTo("jsubmitbutton")==0){
			// Besides the collected inputs, the request carries method, language and the customer
			// id from ResourceManager.
			JSubmitButton submitButton = new JSubmitButton(context,this.url,label,this.language,this.params);
			submitButton.addParam(new HttpParam("method","mobile"));
			submitButton.addParam(new HttpParam("language",this.language));
			submitButton.addParam(new HttpParam("customer_id",
					ResourceManager.getInstance().id));
			windows.addComponent(submitButton);
			startSubmit = false;
		}else if(localName.compareTo("url")==0){
			currentTag = -1;
		}else if(localName.compareTo("summary")==0){
			startSummary = false;
		}else if(localName.compareTo("groupedtab")==0){
			// The grouped tab is added once it ends, into the route point if one is open, else
			// into the window.
			startGroupedTab = false;
			if(startRouteItem){
				if(jdata!=null){
					routeItem.addView(jdata);
				}
			}else{			
				if(jdata!=null){
					windows.addComponent(jdata);
				}
			}
		}else if(localName.compareTo("banner")==0){
			try{
			// Picks the slot for the language and falls back to slot 0 when that slot is empty.
			// For example, language "en" with only two images leaves slot 2 null, so slot 0 is
			// used. The local banner below is separate from the bannerlist field.
			if(language.compareTo("de")==0 && bannerImages[1]!=null){
				bannerImage = bannerImages[1];
			}else if(language.compareTo("en")==0 && bannerImages[2]!=null){
				bannerImage = bannerImages[2];
			}else if(language.compareTo("fr")==0 && bannerImages[3]!=null){
				bannerImage = bannerImages[3];
			}else{
				bannerImage = bannerImages[0];
			}
			if(startGroupedTab){
				jdata.setImage(bannerImage,bannerType,link);
			}else
			if(startBannerList){
				banner.addBannerElements(bannerImage,link,bannerType);				
			}else{
			JBanner banner = new JBanner(context);
			banner.addBannerElements(bannerImage, link, bannerType);
			windows.addComponent(banner);
			}
			}catch(Exception e){
				Log.e("BeMo","Error adding banner bannerImage: "+e);
			}
			// Both are cleared, so the next banner element starts with fresh slots.
			bannerImage = null;
			bannerImages = null;
			currentTag = -1;
		}else if(localName.compareTo("link")==0){
			startLink = false;
		}else if(localName.compareTo("customopeninghours")==0){
			// Opening hours take the last language label and a clock-style drawable.
			if(startGroupedTab){
				jdata.addData(label,BitmapFactory.decodeResource(context.getResources(), R.drawable.time),Color.BLACK);
			}else{
			windows.addComponent(createGenericData(
					label,BitmapFactory.decodeResource(context.getResources(), R.drawable.time),Color.BLACK));
			}
		}else if(localName.compareTo("address")==0){
			if(startGroupedTab){
				jdata.addData(address,BitmapFactory.decodeResource(context.getResources(), R.drawable.lugar),Color.BLACK);
			}else
			if(startComplexGallery){
				complexGalleryItemHolder.addView(createGenericData(
						address,BitmapFactory.decodeResource(context.getResources(), R.drawable.lugar),Color.BLACK));
			}
			else{
			windows.addComponent(createGenericData(
					address,BitmapFactory.decodeResource(context.getResources(), R.drawable.lugar),Color.BLACK));
			}
			startAddress = false;
		}else if(localName.compareTo("imagegallery")==0){
			startImageGallery = false;
			windows.addComponent(imageGallery);
		}else if(localName.compareTo("sharelink")==0){
			startSharedLink = false;
		}else if(localName.compareTo("jroute")==0){
			startRouteGuide = false;
			windows.addComponent(routeGuide);
		}else if(localName.compareTo("jroutepoint")==0){
			startRouteItem = false;
			routeGuide.addRouteItem(routeItem);
		}else if(localName.compareTo("jmultilangaudiocontrol")==0){
			currentTag = -1;
		}else if(localName.compareTo("clip")==0){
			startClip = false;
			try{
				
				if(currentTag == TAG_MULTIAUDIO){
					if(catchAudio){
						catchAudio = false;
					byte [] decoded = Base64Decoder.decode(audio);
					audio = "";
					final JSimpleAudioControl audioControl = 
							new JSimpleAudioControl(context,decoded); 
					windows.addAudioControl(audioControl);
					if(startRouteItem){
						routeItem.addView(audioControl);
					}else{
					windows.addComponent(audioControl);
					}		
				           
			}
				}else{
				byte [] decoded = Base64Decoder.decode(audio);
				audio = "";
				final JSimpleAudioControl audioControl = 
						new JSimpleAudioControl(context,decoded); 
				windows.addAudioControl(audioControl);
				if(startRouteItem){
					routeItem.addView(audioControl);
				}else{
				windows.addComponent(audioControl);
				}
				}
			}catch(Exception e){
				Log.e("BeMo","error creating audio " +e);
			}
		}else if(localName.compareTo("bannerlist")==0){
			startBannerList = false;
			windows.addComponent(banner);
		}else if(localName.compareTo("item")==0){
			// A jlist item is added with no left icon, then rightIcon and summary are cleared so
			// they don't carry to the next item. In a page gallery, the held image, text holder
			// and texts form one gallery item.
			startItem = false;
			if(currentTag == TAG_JLIST){
				jlist.addItem(null, link, label, summary, rightIcon);
				rightIcon = null;
				summary = null;
			}else if(startComplexGallery){
				complexGalleryItem = new ComplexGalleryItem(context, 
						composedImage, complexGalleryItemHolder, imposedText);
				complexGallery.addGalleryItem(complexGalleryItem);
			}
		}else if(localName.compareTo("jlabeledgrouplist")==0){
			startGroupList = false;
			windows.addComponent(calendar);
		}else if(localName.compareTo("jlabeledgroup")==0){
			// The finished labeled group is added to the calendar, and the field is cleared for
			// the next group.
			startLabeledGroup = false;
			if(calendar!=null){
				calendar.addElement(calendarElement);		
				calendarElement = null;
			}
		}else if(localName.compareTo("jlistheader")==0){
				// The header's label becomes a group that the next jlist end fills.
				calendarGroup = new CalendarGroup(context,label);			
		}else if(localName.compareTo("pagegallery")==0){
			//sending toolbar instance to the gallery to listen to 
			//single of an item selected and modify the options on second bar
			windows.activeGalleryControl();
			ResourceManager.getInstance().getWindowsManager().getToolBar().
			setActiveGalleryControl(true, complexGallery.getCount());
			complexGallery.setOnItemSelectedListener(
					ResourceManager.getInstance().getWindowsManager().getToolBar());
			windows.addComponent(complexGallery);
			if(complexGallery.getCount()>ResourceManager.getInstance().destacadosIndex){
				complexGallery.setSelection(ResourceManager.getInstance().destacadosIndex);
			}
			startComplexGallery = false;
			
		}else if(localName.compareTo("subtitle1")==0){
			// Subtitles are the last language label read, stored by slot.
			if(startComplexGallery){
				imposedText[1]=label;
			}
		}else if(localName.compareTo("subtitle2")==0){
			if(startComplexGallery){
				imposedText[2]=label;
			}
		}else if(localName.compareTo("jexternallinkmulti")==0){
			
			// This link button is built at the end, since its link and label both come from
			// language blocks inside it.
			linkButton = new JLinkButton(context,
					BitmapFactory.decodeResource(
							context.getResources(),R.drawable.website),link,label);
			if(startGroupedTab){
				if(linkButton!=null){
				jdata.addData(linkButton);
				}
			}else{
			if(linkButton!=null){
				windows.addComponent(linkButton);
			}
			}
			currentTag = -1;
		}
		
		super.endElement(uri, localName, qName);
	}

	/**
	 * Sets currentTag or a mode flag for each known element and creates the containers that later
	 * children fill. Unknown elements are ignored.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		// codigo opens a language code check; the texto that follows holds the text for that code.
		if(localName.compareTo("codigo")==0){
			startLanguage = true;
		}else if(localName.compareTo("texto")==0){
			startTextLanguage = true;
		}else if(localName.compareTo("tramo")==0){
			enTramo = true;
			styleText = attrs.getValue("style");
			sizeText = attrs.getValue("size");
			// The color attribute is parsed as hexadecimal.
			textColor = (Integer.valueOf(attrs.getValue("color"),16));
			//correction to avoid too low alpha
			textColor -= 16777216;
		}else if(localName.compareTo("title")==0){
			// Clearing language flags first keeps state left from earlier elements from affecting
			// title capture.
			resetFlags();
			currentTag = TAG_TITLE;
		}else if(localName.compareTo("type")==0){	
			
			
			// Inside a banner, a type element gives the banner type; elsewhere it gives the window
			// type.
			if(currentTag != TAG_BANNER){
				resetFlags();
				currentTag = TAG_TYPE;
			}else{
				startBannerType = true;
			}
		}else if(localName.compareTo("jgrilllist")==0){
			resetFlags();
			currentTag = TAG_CIRCLEMENU;
			// In toolbar mode, option texts follow ResourceManager.languageMode rather than this
			// handler's language, with Spanish as default. The second bar gets five entries:
			// where, two null separators, add and share.
			if(isToolBar){
				//CREATE TOOLBAR FOR OPERATIONS
				toolBar = new ToolBar(context);
				
				String where = "";
				String add = "";
				String share = "";
				
				if(ResourceManager.getInstance().languageMode.compareTo("en")==0){					
					where = context.getString(R.string.where_en);
					add = context.getString(R.string.add_en);
					share = context.getString(R.string.share_en);		
				}else
				if(ResourceManager.getInstance().languageMode.compareTo("de")==0){					
					where = context.getString(R.string.where_de);
					add = context.getString(R.string.add_de);
					share = context.getString(R.string.share_de);		
				}else
				if(ResourceManager.getInstance().languageMode.compareTo("fr")==0){					
					where = context.getString(R.string.where_fr);
					add = context.getString(R.string.add_fr);
					share = context.getString(R.string.share_fr);		
				}
				else{
					where = context.getString(R.string.where_es);
					add = context.getString(R.string.add_es);
					share = context.getString(R.string.share_es);
				}
				
				toolBar.addOptionNoResizeToSecondBar(BitmapFactory.decodeResource(
		                context.getResources(), R.drawable.donde),"test",where);
				toolBar.addOptionNoResizeToSecondBar(null,null,null);//PATCH FOR SEPARATOR
				toolBar.addOptionNoResizeToSecondBar(null,null,null);//PATCH FOR SEPARATOR
				toolBar.addOptionNoResizeToSecondBar(BitmapFactory.decodeResource(
		                context.getResources(), R.drawable.anadir),"test",add);
				toolBar.addOptionNoResizeToSecondBar(BitmapFactory.decodeResource(
		                context.getResources(), R.drawable.compartir),"test",share);
			}else{
				//CREATE NEW JGRILLLIST
			jlist = new JList(context);
			}
		}else if(localName.compareTo("jlist")==0){
			// Each list element starts a new JList, so items go to the list that is currently
			// open.
			currentTag = TAG_JLIST;
			jlist = new JList(context);
		}else if(localName.compareTo("jlisticon")==0){
			currentTag = TAG_JLISTICON;
			jlist = new JList(context);
		}else if(localName.compareTo("jimagebox")==0){
			currentTag = TAG_IMAGEBOX;
		}else if(localName.compareTo("jbutton")==0){
			currentTag = TAG_BUTTON;
		}else if(localName.compareTo("jexternallink")==0){
			currentTag = TAG_LINKBUTTON;
		}else if(localName.compareTo("jexternallinkmulti")==0){
			currentTag = TAG_LINKBUTTONMULTI;
		}else if(localName.compareTo("jtextbox")==0){
			currentTag = TAG_TEXTBOX;
		}else if(localName.compareTo("jimageinteractive")==0){
			currentTag = TAG_IMAGEINTERACTIVE;
		}else if(localName.compareTo("phonecall")==0){
			currentTag = TAG_CALLBUTTON;
		}else if(localName.compareTo("jvideocontrol")==0){
			currentTag = TAG_VIDEOCONTROL;
		}else if(localName.compareTo("jimagegrid")==0){
			currentTag = TAG_IMAGEGRID;		
		}else if(localName.compareTo("link")==0){
			startLink = true;
		}else if(localName.compareTo("ico")==0 || localName.compareTo("icon")==0 ||
				localName.compareTo("image")==0){
			//CAPTURE ICON STRING
			startIco = true;	

		}else if(localName.compareTo("posx")==0){
			startPosX = true;
		}else if(localName.compareTo("posy")==0){
			startPosY = true;
		}else if(localName.compareTo("number")==0){
			startNumber = true;
		}else if(localName.compareTo("clip")==0){
			startClip = true;
		}else if(localName.compareTo("link1")==0 || localName.compareTo("link2")==0 ||
				localName.compareTo("link3")==0 || localName.compareTo("link4")==0 ){
			//links the client sent to show at the grills
			startlinks = true;
		}else if(localName.compareTo("page")==0){
			isPage = true;
		}else if(localName.compareTo("id")==0){
			currentTag = TAG_ID;
		}else if(localName.compareTo("geoloc")==0){
			startGeo = true;
		}else if(localName.compareTo("lat")==0){
			currentTag = TAG_LAT;
		}else if(localName.compareTo("lon")==0){
			currentTag = TAG_LON;
		}else if(localName.compareTo("jtable")==0){
			// While startTable is set, header, row, text and icon elements are read as table
			// parts.
			startTable = true;
			table = new JTable(context);
		}else if(startTable && localName.compareTo("header")==0){
			currentRow = new TableRow(context);
			currentRow.setBackgroundColor(-13276741);
			tableHeader = true;
		}else if(startTable && localName.compareTo("row")==0){
			currentRow = new TableRow(context);
			currentRow.setBackgroundColor(Color.WHITE);
		}else if(localName.compareTo("jinputtext")==0){
			startInputText = true;
		}else if(localName.compareTo("name")==0){
			currentTag = TAG_PARAMINPUT;
		}else if(localName.compareTo("jcheckbox")==0){
			startCheckBox = true;
		}else if(localName.compareTo("jsubmitbutton")==0){
			startSubmit = true;
		}else if(localName.compareTo("url")==0){
			currentTag = TAG_URL;
			
		}else if(localName.compareTo("summary")==0){
			startSummary = true;
		}else if(localName.compareTo("groupedtab")==0){
			// A new JData per grouped tab; text, links, calls and banners inside go into it until
			// it ends.
			startGroupedTab = true;
			jdata = new JData(context);
		}else if(localName.compareTo("banner")==0){
			currentTag = TAG_BANNER;
			// Four image slots and a zero index per banner, matching the slot use at banner end.
			bannerImages = new Bitmap [4];
			bannerImagesIndex = 0;
		}else if(localName.compareTo("address")==0){
			startAddress = true;
		}else if(localName.compareTo("imagegallery")==0){
			startImageGallery = true;
			imageGallery = new JImageGallery(context);
		}else if(localName.compareTo("sharelink")==0){
			startSharedLink = true;
		}else if(localName.compareTo("jroute")==0){
			startRouteGuide = true;
			routeGuide = new JRouteGuide(context);
		}else if(localName.compareTo("jroutepoint")==0){
			startRouteItem = true;
			routeItem = new RouteItemContainer(context);
		}else if(localName.compareTo("jmultilangaudiocontrol")==0){
			currentTag = TAG_MULTIAUDIO;
		}else if(localName.compareTo("bannerlist")==0){
			startBannerList = true;
			banner = new JBanner(context);
		}else if(localName.compareTo("item")==0){
			startItem = true;
			// Each gallery item gets its own text array and layout holder, so items do not share
			// texts or views.
			if(startComplexGallery){
				//title, subtitle1 and subtitle2
				imposedText = new String [3];
				complexGalleryItemHolder = new LinearLayout(context);
			}
		}else if(localName.compareTo("jlabeledgrouplist")==0){
			startGroupList = true;
			calendar = new JCalendar(context);
		}else if(localName.compareTo("jlabeledgroup")==0){
			startLabeledGroup = true;
		}else if(localName.compareTo("items")==0){
			// Only inside a labeled group, an items element starts a calendar element titled with
			// the last label read.
			if(startLabeledGroup){
				calendarElement = new CalendarElement(context,label);
				
			}
		}else if(localName.compareTo("pagegallery")==0){
			complexGallery = new ComplexGallery(context);
			startComplexGallery = true;
		}else if(localName.compareTo("hidden")==0){
			// Drops the list item loaded just before, so a hidden element has to follow the item
			// it hides.
			if(jlist!=null){
				//REMOVE THE LAST ITEM LOADED
				jlist.removeLastItem();
			}
		}
		super.startElement(uri, localName, qName, attrs);
	}

	/**
	 * Clears language capture and the geo flag only; currentTag and the component flags stay as
	 * they are.
	 */
	private void resetFlags(){
		catchText = false;
		startLanguage = false;
		startTextLanguage = false;
		startGeo = false;
	}
	
	/**
	 * Gives null unless a page element appeared, so a caller can tell a page description from
	 * other XML.
	 */
	public Windows getWindows(){
		if(this.isPage){
			return windows;
		}
		return null;
	}
	
	public ToolBar getToolBar(){
		return this.toolBar;
	}
	
	/**
	 * Builds a horizontal row of icon then text, filling the parent's width; on tablets the text
	 * uses the tablet small dimension.
	 */
	private LinearLayout createGenericData(String text,Bitmap icon,int color){
		
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(icon);
		
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		if(Util.isTablet(context)){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_small));
		}
		
		ll.addView(iv);
		ll.addView(tv);
		
		return ll;
	}

	
	/**
	 * Only for URLs on one fixed site, replaces every "/es/" segment with the handler's language.
	 * With language "en", a URL on that site containing "/es/news" becomes "/en/news"; other URLs
	 * are returned unchanged.
	 */
	private String filterEsMadridUrl(String url){
		//replaces the "/es/" language segment with the current language
		String actualLan = "/es/";
		String patternUrl = "www.esmadrid.com/es/";
		String newLan = "/"+language+"/";
		boolean b = url.matches("(.*)"+patternUrl+"(.*)");
		
		if(b){
			url = url.replaceAll(actualLan, newLan);
		}
		
		return url;
	}
}
