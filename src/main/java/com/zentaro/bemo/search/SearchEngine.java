/*
 * Builds an in-memory list of searchable items from a block of text lines and filters it by name.
 * The constructor turns each line into a SearchItem. The item's name is picked for
 * ResourceManager's languageMode at that moment, so a later language change does not rename
 * existing items. search returns the items whose name contains the key, ignoring case.
 */
package com.zentaro.bemo.search;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

/**
 * Motor de busqueda
 *
 */
public class SearchEngine {
		
    public Vector<SearchItem> items = null;
    
    public SearchEngine(String rowsSearchEngine) throws Exception{
    	items = new Vector<SearchItem>();
    	processFile(rowsSearchEngine);
    }
    
    private void processFile(String rowsSearchEngine) throws Exception{
    	
    	String[] rows = rowsSearchEngine.split("\n");
    	for(int i=0;i<rows.length;i++){
    		// Each row is split on "/" into link, language names and category, so a row with fewer
    		// than three fields throws.
    		String[] fields = rows[i].split("/");
    		String link = fields[0].trim()+".xml";
    		// Only the first row loses its leading character, so a first row starting "#5" gives
    		// "5.xml".
    		if(i==0) link = link.substring(1);
    		String name = "";
    		// Since field 1 holds no "/", this splits on "|". For example, (es,"Hola")|(en,"Hi")
    		// becomes "es,Hola" and "en,Hi", and mode "es" picks Hola.
    		fields[1]=fields[1].replace("|", "/");
    		String[] languageName = fields[1].split("/");
    		for(String languageNameAux:languageName){
	    		languageNameAux = languageNameAux.replace("(", "").replace(")", "").replace("\"", "");
	    		
	    		String[] arrayLanguageName = languageNameAux.split(",");
	    		if(ResourceManager.getInstance().languageMode.compareTo(arrayLanguageName[0]) == 0){
	    			// Entries without exactly one comma are ignored, a later match overrides an
	    			// earlier one, and no match leaves the name empty.
	    			if(arrayLanguageName.length==2 ){
	    				name = arrayLanguageName[1];
	    			}
	    		}
    		}
    		
    		String category =fields[2].trim();
    		
    		SearchItem item = new SearchItem();
    		item.setLink(link);
    		item.setCategory(category);
    		item.setName(name);
    		this.items.add(item);
    	}
    			
    }
    
    public void addSearchItem(SearchItem item){
    	items.add(item);
    }
    
    public Vector<SearchItem> search(String key){
    	Vector<SearchItem> result = new Vector<SearchItem>();
    	key = key.toLowerCase();
    	for(SearchItem item : items){
    		String itemText = item.getName();
    		// An empty key matches every item, because indexOf("") returns 0.
    		if(itemText.toLowerCase().indexOf(key) != -1) result.add(item);
    	}
    	return result;
    }
    
    
}
