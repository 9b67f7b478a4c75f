/*
 * Loads TIU lookup lists with Jackson's XmlMapper from XML files in the configuration folder, and
 * wraps each list in the collection type for the requested item.
 */
package gov.va.med.imaging.cerner.datasource.tiu.objects;

import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.tiu.enums.TIUItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class TIUItemFactory
{
	private static final XmlMapper mapper = new XmlMapper();

	public static Object getTIUItems(TIUItem item)
	throws MethodException
	{
		// Only title and author have their own cases; every other item value yields a location
		// collection.
		switch(item)
		{
			case title:
				return new CernerTIUTitleCollection(read(item, CernerTIUTitle.class));
			case author:
				return new CernerTIUAuthorCollection(read(item, CernerTIUItem.class));
			default:
				return new CernerTIULocationCollection(read(item, CernerTIUItem.class));
		}
	}

	private static <T> List<T> read(TIUItem item, Class<T> type)
	throws MethodException
	{
		// The file name is the item's text followed by -tiu-datasource.xml, inside the folder that
		// the configuration class resolves.
		File file = new File(CMDataSourceConfiguration.getConfigurationFolder(), item + "-tiu-datasource.xml");
		// A missing file is not an error: the caller gets an empty list.
		if(!file.exists())
			return new ArrayList<T>();
		try
		{
			return mapper.readValue(file, mapper.getTypeFactory().constructCollectionType(List.class, type));
		}
		catch(IOException ioX)
		{
			// An unreadable or malformed file surfaces as a MethodException wrapping the I/O
			// error.
			throw new MethodException(ioX);
		}
	}
}
