/*
 * Keys note parameters by patient and note URN and keeps them either in a static in-memory map or
 * as Java-serialized files on an SMB share, reached through jcifs with NTLM credentials. The
 * preferLocalCache flag picks the store on each call, so an entry written under one choice is
 * found only when read under the same choice. Share failures become MethodException.
 */
package gov.va.med.imaging.cm.datasource.cache;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUNoteParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * Notes waiting for their image: in this server's memory, or one file a note on the cluster node's share.
 */
public class CMTIUNoteCache
{
	/**
	 * A concurrent map lets parallel requests put and get without locking; null params throw
	 * NullPointerException on put.
	 */
	private static final Map<String, TIUNoteParameters> localCache = new ConcurrentHashMap<String, TIUNoteParameters>();

	public static void cacheTIUNoteParams(PatientIdentifier patientIdentifier, PatientTIUNoteURN noteUrn,
			TIUNoteParameters params, boolean preferLocalCache, String clusterCacheNode, String smbUser, String smbPhrase)
	throws MethodException
	{
		String key = getKey(patientIdentifier, noteUrn);
		if(preferLocalCache)
		{
			localCache.put(key, params);
			return;
		}
		// try-with-resources closes the stream and the share file even when writing fails.
		try(ObjectOutputStream out = new ObjectOutputStream(new SmbFileOutputStream(getSmbFile(key, clusterCacheNode, smbUser, smbPhrase))))
		{
			out.writeObject(params);
		}
		catch(IOException ioX)
		{
			throw new MethodException(ioX);
		}
	}

	public static TIUNoteParameters getTIUNoteCachedParams(PatientIdentifier patientIdentifier, PatientTIUNoteURN noteUrn,
			boolean preferLocalCache, String clusterCacheNode, String smbUser, String smbPhrase)
	throws MethodException
	{
		String key = getKey(patientIdentifier, noteUrn);
		if(preferLocalCache)
			return localCache.get(key);
		try
		{
			SmbFile file = getSmbFile(key, clusterCacheNode, smbUser, smbPhrase);
			// A missing file means nothing is cached, so it returns null, matching the map's get
			// for an absent key.
			if(!file.exists())
				return null;
			try(ObjectInputStream in = new ObjectInputStream(file.getInputStream()))
			{
				return (TIUNoteParameters) in.readObject();
			}
		}
		catch(IOException | ClassNotFoundException ex)
		{
			// A class that cannot be resolved during deserialization is wrapped the same way as an
			// I/O error.
			throw new MethodException(ex);
		}
	}

	private static String getKey(PatientIdentifier patientIdentifier, PatientTIUNoteURN noteUrn) {
		// Characters other than letters, digits and hyphens become underscores, so the key is one
		// file name; patient 123 with note text urn:tiu:5 gives 123-urn_tiu_5.
		return (patientIdentifier + "-" + noteUrn).replaceAll("[^A-Za-z0-9-]", "_");
	}

	private static SmbFile getSmbFile(String key, String clusterCacheNode, String smbUser, String smbPhrase)
	throws IOException
	{
		return new SmbFile("smb://" + clusterCacheNode + "/" + key, new NtlmPasswordAuthentication(null, smbUser, smbPhrase));
	}
}
