package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.bemo.utils.HttpParam;

import java.io.DataInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * A full-width button whose inner layout carries the background and the click listener. On click
 * it builds a GET query from its form variables and reports the outcome with toasts in the
 * configured language.
 */
public class JSubmitButton extends LinearLayout implements View.OnClickListener {

	/**Button's context*/
	private Context context = null;

	/**Button's label*/
	private TextView text = null;
	
	/**Button's layout*/
	private LinearLayout layout = null;
	
	/**Button's icon*/
	private ImageView image = null;
	
	/**Button's icon*/
	private Bitmap icon = null;	
	
	/**Button's event url*/
	private String url = null;
	
	/**Button's data*/
	private String label;
	
	/**Button's form variables*/
	private Vector<InputData> params = null;
	
	/**Button's link attached*/
	private String link;
	
	/**Button's language*/
	private String language = null;
	
	/**Button's dialog*/
	private String ok = null;
	private String nok = null;
	private String condition = null;
	
	/**Button's dialog*/
	private String connection = null;
	
	/**
	 * Constructor for a submit button with icon.
	 * 
	 * @param context
	 * @param icon
	 * @param url
	 * @param text
	 * @param language
	 * @param params
	 */
	public JSubmitButton(Context context, Bitmap icon, String url,
			String text, String language, Vector<InputData> params) {
		super(context);
		this.context = context;
		this.language = language;		
		this.params = params;		
		this.label = text;
		this.url = url;
		this.text = new TextView(context);		
		this.text.setTextColor(Color.WHITE);
		this.text.setGravity(Gravity.CENTER);
		this.text.setPadding(5, 10, 5, 10);
		this.text.setText(text);
		this.image = new ImageView(context);
		this.image.setImageBitmap(icon);
		
		this.layout = new LinearLayout(context);
		this.layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		this.layout.setGravity(Gravity.CENTER);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);		
		this.layout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button));
		// The listener sits on the inner layout, so only the drawn button area reacts. The outer
		// 5-pixel padding does not.
		this.layout.setOnClickListener(this);
		
		this.layout.addView(this.image);
		this.layout.addView(this.text);

		this.setPadding(5, 5, 5, 5);
		this.addView(this.layout);
		
		// This runs once per construction, so a later change of the language mode does not affect
		// an existing button.
		configLanguage();

	}
	
	/**
	 * Constructor for a submit button without icon.
	 * 
	 * @param context
	 * @param url
	 * @param text
	 * @param language
	 * @param params
	 */
	public JSubmitButton(Context context, String url,
			String text, String language, Vector<InputData> params) {
		super(context);		
		this.context = context;
		this.language = language;		
		this.params = params;		
		this.label = text;
		this.url = url;		
		this.text = new TextView(context);		
		this.text.setTextColor(Color.WHITE);
		this.text.setGravity(Gravity.CENTER);
		this.text.setPadding(5, 10, 5, 10);
		this.text.setText(text);
		
		this.layout = new LinearLayout(context);
		this.layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		this.layout.setGravity(Gravity.CENTER);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);		
		this.layout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button));
		this.layout.setOnClickListener(this);
		
		this.layout.addView(this.text);

		this.setPadding(5, 5, 5, 5);
		this.addView(this.layout);
		
		configLanguage();

	}
		
	/**
	 * Adds a new data to the button.
	 * 
	 * @param param
	 */
	public void addParam(HttpParam param){		
        params.add(param);
	}
	
	/**Configures the language of the buttons.*/
	private void configLanguage() {		
		// Only "en", "de" and "fr" are matched exactly. Any other mode, including a differently
		// cased one, falls back to the Spanish strings.
		if(ResourceManager.getInstance().languageMode.compareTo("en")==0){
			connection = context.getString(R.string.connect_en);
			ok = context.getString(R.string.operationok_en);
			nok = context.getString(R.string.operationnok_en);
			condition = context.getString(R.string.condition_en);
		} else {
			if(ResourceManager.getInstance().languageMode.compareTo("de")==0){
				connection = context.getString(R.string.connect_de);
				ok = context.getString(R.string.operationok_de);
				nok = context.getString(R.string.operationnok_de);
				condition = context.getString(R.string.condition_de);
			} else {
				if(ResourceManager.getInstance().languageMode.compareTo("fr")==0){
					connection = context.getString(R.string.connect_fr);
					ok = context.getString(R.string.operationok_fr);
					nok = context.getString(R.string.operationnok_fr);
					condition = context.getString(R.string.condition_fr);
				} else {
					connection = context.getString(R.string.connect_es);
					ok = context.getString(R.string.operationok_es);
					nok = context.getString(R.string.operationnok_es);
					condition = context.getString(R.string.condition_es);
				}
			}
		}
	}
	
	/**Executes when the button is clicked.*/
	@Override
	public void onClick(View v) {
		try{
			String link = url;
			boolean condition = false;
			// The "_condicion" entry is a gate and is never appended to the query. The request is
			// sent only when its value is exactly "true"; if it is absent, the condition message
			// is shown instead.
			for(int count=0;count<params.size();count++){
			  InputData attribute = params.elementAt(count);
			  if(attribute.getParamName().compareTo("_condicion")==0){
					if(attribute.getParamValue().compareTo("true")==0){
						condition = true;
					}
			  } else {
				  // The first field sent opens the query, even when the condition came before it
				  if(link.compareTo(url)==0){
					link = link + "?" + attribute.getParamName() + "=" + URLEncoder.encode(attribute.getParamValue(), "UTF-8");
				  } else {
					link = link + "&" + attribute.getParamName() + "=" + URLEncoder.encode(attribute.getParamValue(), "UTF-8");
			  	  }
			  }
			}			
			if(condition) {
				// This message is shown before the request starts, so it stays visible while the
				// connection is made.
				Toast.makeText(this.getContext(), connection, Toast.LENGTH_LONG).show();
				// The request runs on its own thread, and its answer is shown on the screen's.
				final String address = link;
				new Thread(new Runnable() {
					public void run() {
						String answer = nok;
						try{
							URL addressSubmit = new URL(address);
							DataInputStream is = new DataInputStream(addressSubmit.openStream());
							// readUTF expects a two-byte length prefix followed by modified UTF-8. Only
							// the exact reply "OK" counts as success, and any other reply, or an
							// error, shows the failure message.
							try{
								if(is.readUTF().compareTo("OK")==0){
									answer = ok;
								}
							}finally{
								is.close();
							}
						}catch(Exception e){
						}
						final String shown = answer;
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(getContext(), shown, Toast.LENGTH_LONG).show();
							}
						});
					}
				}).start();
			} else {
				// This is the condition message field, which the local boolean of the same name
				// hides inside this method.
				Toast.makeText(this.getContext(), this.condition, Toast.LENGTH_LONG).show();
			}						
		} catch(Exception e){
			// Any exception while the query is built ends with the same failure message as the
			// request's own errors.
			Toast.makeText(this.getContext(), nok, Toast.LENGTH_LONG).show();
		}
	}
				
}
