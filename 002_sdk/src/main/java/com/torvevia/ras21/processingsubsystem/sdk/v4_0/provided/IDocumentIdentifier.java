package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface IDocumentIdentifier
{
	/**
	 * Typesafe enum over int codes 0 to 4. The constructor is private, so only the five constants
	 * below exist and identity comparison is enough. nValue holds the int code.
	 */
	public static final class IdType
	{
		private IdType(int i_nValue)
		{
			nValue = i_nValue;
		}

		/**
		 * Maps an int code back to its constant. A code outside MIN_VALUE to MAX_VALUE has no case
		 * and yields null, so get(5) returns null.
		 */
		static public IdType get(int i_nValue)
		{
			switch (i_nValue)
			{
				case SERVER_FILE_VALUE:
				{
					return SERVER_FILE;
				}
				case CLIENT_FILE_VALUE:
				{
					return CLIENT_FILE;
				}
				case CUID_VALUE:
				{
					return CUID;
				}
				case OBJECT_ID_VALUE:
				{
					return OBJECT_ID;
				}
				case NEW_DOCUMENT_VALUE:
				{
					return NEW_DOCUMENT;
				}
			}

			return null;
		}
		
		public final int nValue;
		static public final int SERVER_FILE_VALUE = 0;
		static public final int CLIENT_FILE_VALUE = 1;
		static public final int CUID_VALUE = 2;
		static public final int OBJECT_ID_VALUE = 3;
		static public final int NEW_DOCUMENT_VALUE = 4;

		/**
		 * When adding a type, keep these bounds at the lowest and highest codes and add a case in
		 * get.
		 */
		static public final int MIN_VALUE = SERVER_FILE_VALUE;
		static public final int MAX_VALUE = NEW_DOCUMENT_VALUE;

		// This id type means that the routing info contains a path to a report
		// that is on the server's file system:
		static public final IdType SERVER_FILE = new IdType(SERVER_FILE_VALUE);

		// This id type means that the routing info contains a path to a report
		// that is on the client's file system:
		static public final IdType CLIENT_FILE = new IdType(CLIENT_FILE_VALUE);

		// This id type means that the routing info contains a CUID to a report
		// in the CMS:
		static public final IdType CUID = new IdType(CUID_VALUE);

		// This id type means that the routing info identifies a report in the
		// CMS that is cached using a different strategy:
		static public final IdType OBJECT_ID = new IdType(OBJECT_ID_VALUE);

		// This id type means that the request is for a named document that is not
		// actually stored in the CMS:
		static public final IdType NEW_DOCUMENT = new IdType(NEW_DOCUMENT_VALUE);	
	}

	void setIdType(IdType i_idType);
	IdType getIdType();

	void setId(String i_sId);
	String getId();
}
