/*
 * Picks map line styles for itinerary parts and for changes between them, both governed by the
 * PERL_WALK_DOTTED setting, which defaults to true.
 */
package de.talnolor.utils;

import de.talnolor.data.TalnolorDataTypes;

import app.talnolor.IvGisObject;
import app.talnolor.AppConfig;

public class StyleUtils {

	public static TalnolorDataTypes.LineStyle getIvLineStyle(IvGisObject part)
	{
		// A missing part gets NONE rather than a drawn style.
		if (part == null) {
			return TalnolorDataTypes.LineStyle.NONE;
		}

		TalnolorDataTypes.IVGisType type = part.getType();
		// Only walk and transfer parts can be dotted, and only with the setting on; every other
		// type is solid.
		if ((type == TalnolorDataTypes.IVGisType.WALK || type == TalnolorDataTypes.IVGisType.TRANSFER) && AppConfig.instance.getBoolean("PERL_WALK_DOTTED", true))
		{
			return TalnolorDataTypes.LineStyle.DOTTED;
		} else {
			return TalnolorDataTypes.LineStyle.SOLID;
		}
	}

	public static TalnolorDataTypes.LineStyle getChangeLineStyle()
	{
		return AppConfig.instance.getBoolean("PERL_WALK_DOTTED", true) ? TalnolorDataTypes.LineStyle.DOTTED : TalnolorDataTypes.LineStyle.SOLID;
	}

}
