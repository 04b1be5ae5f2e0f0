/*
 * Builds a panel for switching map filters: a row with show-all and hide-all buttons above one row
 * per Filter with its name and a checkbox. Checkbox i in checkList stands for filter i in the
 * FilterMaps list, and every handler relies on that pairing, so the filter list must not change
 * order or size after construction. A single checkbox change updates its filter and notifies the
 * listener, while the bulk buttons update every filter and notify once.
 */
package com.zentaro.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class FilterMapWidget extends LinearLayout implements OnCheckedChangeListener
{
				/**El listener que escucha en cambio en los filtros*/
				private FilterMapWidgetListener listenerWidget=null;
				/**
				 * Shared with the caller; the widget changes filter states in place on this
				 * object.
				 */
				private FilterMaps filters=null;
				/**Checkbox para saber quien se pulso*/
				private Vector<CheckBox> checkList=null;
				/**
				 * When false, onCheckedChanged ignores calls, so the setChecked calls of a bulk
				 * update do not notify the listener once per box.
				 */
				private boolean enableCheck=true;
				
				/**Textos multilenguaje*/
				private String showAllString=null;
				private String hideAllString=null;
				
				public FilterMapWidget(final Context context, FilterMaps filters, FilterMapWidgetListener listener)
				{
								super(context);
								// Runs before the fields are set; it needs only getContext(),
								// which super(context) has already made valid.
								configLanguage();
								this.listenerWidget=listener;
								this.filters=filters;
								setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
								setOrientation(LinearLayout.VERTICAL);
								
								LinearLayout mainButton=new LinearLayout(context);
								/**Todos los checkBox*/
								LinearLayout checks=new LinearLayout(context);
								checks.setOrientation(LinearLayout.VERTICAL);
								checks.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
								Vector<Filter> f=filters.getFilters();
								checkList=new Vector<CheckBox>();
								for(Filter filter : f)
								{
												LinearLayout checkContainer=new LinearLayout(context);
												checkContainer.setGravity(Gravity.LEFT);
												TextView text=new TextView(context);
												text.setText(filter.getName());
												text.setTextColor(Color.WHITE);
												// The name column is the screen width divided by
												// 1.2, e.g. 400 px on a 480 px screen, leaving the
												// rest of the row for the checkbox.
												text.setLayoutParams(new LayoutParams((int)(ResourceManager.getInstance().getWidthScreen()/1.2), LayoutParams.WRAP_CONTENT));
												checkContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
												CheckBox check=new CheckBox(context);
												check.setChecked(filter.isActive());
												checkContainer.addView(text);
												checkContainer.addView(check);
												checks.addView(checkContainer);
												checkList.add(check);
												// The listener is attached after the initial
												// setChecked, so building the rows fires no change
												// callbacks.
												check.setOnCheckedChangeListener(this);
								}
								
								mainButton.setOrientation(HORIZONTAL);
								Button enableAll=new Button(context);
								// Both buttons take half the screen width, so together they fill
								// one row.
								enableAll.setLayoutParams(new LayoutParams(ResourceManager.getInstance().getWidthScreen()/2, LayoutParams.WRAP_CONTENT));
								enableAll.setText(showAllString);
								enableAll.setTextColor(Color.BLACK);
								enableAll.setOnClickListener(new OnClickListener()
								{
												public void onClick(View v)
												{
																enableCheck=false;
																for(int i=0;i<checkList.size();i++)
																{
																				CheckBox check=checkList.elementAt(i);
																				check.setChecked(true);
																				// Index i matches only because checkList was filled
																				// in the same order as the filter list.
																				filters.getFilters().elementAt(i).setActive(true);																
																}
																// One notification for the whole batch, after every
																// filter is updated.
																listenerWidget.filterChanged();
																enableCheck=true;
												}
								});
								Button disableAll=new Button(context);
								disableAll.setText(hideAllString);
								disableAll.setTextColor(Color.BLACK);
								disableAll.setLayoutParams(new LayoutParams(ResourceManager.getInstance().getWidthScreen()/2, LayoutParams.WRAP_CONTENT));
								disableAll.setOnClickListener(new OnClickListener()
								{
												
												public void onClick(View v)
												{
																enableCheck=false;
																for(int i=0;i<checkList.size();i++)
																{
																				CheckBox check=checkList.elementAt(i);
																				check.setChecked(false);
																				filters.getFilters().elementAt(i).setActive(false);																
																}
																listenerWidget.filterChanged();
																enableCheck=true;
																
												}
								});
								mainButton.addView(enableAll);
								mainButton.addView(disableAll);
								mainButton.setPadding(0, 5, 0, 5);
								mainButton.setGravity(Gravity.CENTER_HORIZONTAL);
								addView(mainButton);
								addView(checks);
				}
				
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
								// The loop goes on after a match, but each box is added to
								// checkList once, so at most one filter changes per call.
								if(enableCheck==true)
								for(int i=0;i<checkList.size();i++)
								{
												if(checkList.elementAt(i)==buttonView)
												{
																filters.getFilters().elementAt(i).setActive(isChecked);
																listenerWidget.filterChanged();
												}
								}
				}
				
				private void configLanguage()
				{
								// Same en/de/fr choice as the map view, with the Spanish texts for
								// any other mode.
								if(ResourceManager.getInstance().languageMode.compareTo("en")==0)
								{
												showAllString=getContext().getString(R.string.showall_en);
												hideAllString=getContext().getString(R.string.hideall_en);
								}
								else if(ResourceManager.getInstance().languageMode.compareTo("de")==0)
								{
												showAllString=getContext().getString(R.string.showall_de);
												hideAllString=getContext().getString(R.string.hideall_de);
								}
								else if(ResourceManager.getInstance().languageMode.compareTo("fr")==0)
								{
												showAllString=getContext().getString(R.string.showall_fr);
												hideAllString=getContext().getString(R.string.hideall_fr);
								}
								else
								{
												showAllString=getContext().getString(R.string.showall_es);
												hideAllString=getContext().getString(R.string.hideall_es);
								}
				}
}
