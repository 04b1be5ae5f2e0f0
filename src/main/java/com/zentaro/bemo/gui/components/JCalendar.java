/*
 * Shows one CalendarElement at a time in a vertical panel, under a header with back and next
 * arrows around the element's name. addElement appends elements, and the first one added becomes
 * the visible child. next and back swap the visible child by removing the current view and adding
 * its neighbour, and they update which arrows are enabled and which drawable each shows.
 * currentIndex and currentElement must always refer to the same element of the vector.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.components.items.CalendarElement;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class JCalendar extends LinearLayout {

	private String name = null;
	
	private Vector<CalendarElement> elements = null;
	private CalendarElement currentElement = null;
	private TextView text = null;
	
	private int currentIndex = 0;
	
	private ImageView next = null;
	private ImageView back = null;
	
	public JCalendar(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		elements = new Vector<CalendarElement>();
		
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		header.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendarbar));
		header.setGravity(Gravity.CENTER);
		
		next = new ImageView(context);
		next.setPadding(20, 5, 20, 5);
		// Both arrows start disabled; addElement enables next once a second element exists, and
		// back becomes enabled only after moving forward.
		next.setEnabled(false);
		next.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		next.setImageDrawable(context.getResources().getDrawable(R.drawable.siguiente2));
		next.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				next();
			}
		});
		
		back = new ImageView(context);
		back.setPadding(20, 5, 20, 5);
		back.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		back.setImageDrawable(context.getResources().getDrawable(R.drawable.anterior2));
		back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				back();
			}
		});
		back.setEnabled(false);
		
		text = new TextView(context);
		// The name label is half the screen width wide and is centred between the two arrows.
		text.setLayoutParams(new LayoutParams(
				ResourceManager.getInstance().getWidthScreen()/2,
				LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		if(Util.isTablet(context)){
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
		}
		header.addView(back);
		header.addView(text);
		header.addView(next);
		
		addView(header);
	}
	
	public void addElement(CalendarElement element){
		elements.add(element);
		// Only the first element added is shown; later ones stay in the vector until next reaches
		// them.
		if(currentElement == null){
			text.setText(element.getName());
			addView(element);
			currentIndex = 0;
			currentElement = element;
		}
		// New elements are always appended after the current index, so on any add after the first
		// there is a next element to move to.
		if(elements.size() > 1){
			next.setEnabled(true);
			next.setImageDrawable(getContext().getResources().getDrawable(R.drawable.siguiente));
		}
	}

	public void next(){
		// Moves only if a later element exists; removing before adding keeps exactly one element
		// below the header.
		if(currentIndex < elements.size()-1){
			removeView(currentElement);
			currentIndex++;
			currentElement = elements.elementAt(currentIndex);
			addView(currentElement);
			text.setText(currentElement.getName());
			
			back.setEnabled(true);
			back.setImageDrawable(getContext().getResources().getDrawable(R.drawable.anterior));
		}
		// Checked after the move, so reaching the last element greys out next; with 3 elements two
		// calls go 0→1→2, and the second disables next.
		if(currentIndex == elements.size()-1){
			next.setEnabled(false);
			next.setImageDrawable(getContext().getResources().getDrawable(R.drawable.siguiente2));
		}
	}
	
	public void back(){
		// Mirror of next: steps to the previous element and enables next again.
		if(currentIndex > 0){
			removeView(currentElement);
			currentIndex--;
			currentElement = elements.elementAt(currentIndex);
			addView(currentElement);
			text.setText(currentElement.getName());
			
			next.setEnabled(true);
			next.setImageDrawable(getContext().getResources().getDrawable(R.drawable.siguiente));
		}
		// At index 0, back is disabled and switches to the drawable it started with.
		if(currentIndex == 0){
			back.setEnabled(false);
			back.setImageDrawable(getContext().getResources().getDrawable(R.drawable.anterior2));
		}
	}
}
