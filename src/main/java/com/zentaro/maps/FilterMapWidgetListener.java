package com.zentaro.maps;

/**Al cambiar un filtro se informa a este listener*/
public interface FilterMapWidgetListener
{
				/**
				 * Called once per single checkbox change and once per show-all or hide-all press.
				 */
				public void filterChanged();
}
