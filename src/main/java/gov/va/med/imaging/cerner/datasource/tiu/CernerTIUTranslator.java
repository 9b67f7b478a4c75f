/*
 * Converts raw title, author and location records into TIU types through one generic loop. Each
 * public method supplies getters for the record's ien and display name, and a constructor that
 * takes a TIUItemURN and the name. A record passes when the search text is empty or is a
 * case-insensitive prefix of its name.
 */
package gov.va.med.imaging.cerner.datasource.tiu;

import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUItem;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUTitle;
import gov.va.med.imaging.tiu.TIUAuthor;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.tiu.TIULocation;
import gov.va.med.imaging.tiu.TIUTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public class CernerTIUTranslator
{
	public static List<TIUTitle> translateTIUTitleFields(List<CernerTIUTitle> titles, String siteNumber, String searchText) {
		return translate(titles, CernerTIUTitle::getIen, CernerTIUTitle::getTitle, TIUTitle::new, siteNumber, searchText);
	}

	public static List<TIUAuthor> translateTIUAuthorFields(List<CernerTIUItem> authors, String siteNumber, String searchText) {
		return translate(authors, CernerTIUItem::getIen, CernerTIUItem::getName, TIUAuthor::new, siteNumber, searchText);
	}

	public static List<TIULocation> translateTIULocationFields(List<CernerTIUItem> locations, String siteNumber, String searchText) {
		return translate(locations, CernerTIUItem::getIen, CernerTIUItem::getName, TIULocation::new, siteNumber, searchText);
	}

	private static <I, T> List<T> translate(List<I> items, Function<I, String> ien, Function<I, String> name,
			BiFunction<TIUItemURN, String, T> type, String siteNumber, String searchText) {
		// Input order is kept, and an empty input list gives an empty result.
		List<T> result = new ArrayList<T>();
		for(I item : items)
		{
			// With searchText car, the names Cardiology and cardio pass and Acardia does not; a
			// record with a null name throws NullPointerException once the search text is
			// non-empty.
			if(StringUtil.isEmpty(searchText) || name.apply(item).toLowerCase().startsWith(searchText.toLowerCase()))
				result.add(type.apply(new TIUItemURN(siteNumber, ien.apply(item)), name.apply(item)));
		}
		return result;
	}
}
