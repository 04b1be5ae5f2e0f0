package com.zentaro.maps;

import java.util.Iterator;
import java.util.Vector;

/**Esta clase almacena toda la información de los filtros*/
public class FilterMaps
{
				/**Todos los filtros*/
				private Vector<Filter> filters=null;
				
				public FilterMaps()
				{
								filters=new Vector<Filter>();
				}
				
				public void addFilter(Filter f)
				{
								filters.add(f);
				}
				
				public Vector<Filter> getFilters()
				{
								return filters;
				}
				
				/**Activa todos los filtros*/
				public void enableAll()
				{
								Iterator<Filter> iterator=filters.iterator();
								while(iterator.hasNext())
								{
												iterator.next().setActive(true);
								}
				}
				
				/**Desactiva todos los filtros*/
				public void disableAll()
				{
								Iterator<Filter> iterator=filters.iterator();
								while(iterator.hasNext())
								{
												iterator.next().setActive(false);
								}
				}
				
}
