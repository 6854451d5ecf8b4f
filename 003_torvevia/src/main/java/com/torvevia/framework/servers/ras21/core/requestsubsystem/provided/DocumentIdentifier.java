package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;

/**
 * Identity is the pair of id type and id. equals accepts any IDocumentIdentifier, not only this
 * class.
 */
public class DocumentIdentifier implements IDocumentIdentifier
{

    /**
     * Creates a document identifier with an undefined document id type and id.
     * <OL type="1">
     * <LI> the ID type is not defined and must be specified using setIdType()
     * <LI> the ID is not defined and must be specified using setId()
     * </OL>
     */
    public DocumentIdentifier()
    {
    }

    /**
     * Creates a document identifier with the specified document id type and id.
     *
     * @param i_eIdType  the document id type
     * @param i_sId      the document id
     */
    public DocumentIdentifier( IdType i_eIdType ,
                               String i_sId
                             )
    {
        m_eIdType = i_eIdType;
        m_sId = i_sId;
    }

    /**
     * Copies both fields from the source. The source must be non-null.
     */
    public DocumentIdentifier( IDocumentIdentifier i_documentId )
    {
        m_eIdType = i_documentId.getIdType();
        m_sId = i_documentId.getId();
    }

    public void setIdType( IdType i_eIdType )
    {
        m_eIdType = i_eIdType;
    }

    public IDocumentIdentifier.IdType getIdType()
    {
        return m_eIdType;
    }

    public void setId( String i_sId )
    {
        m_sId = i_sId;
    }

    public String getId()
    {
        return m_sId;
    }

    public boolean equals( Object i_object )
    {
        if ( null == i_object ) 
        {
            return false;
        }

        if ( !(i_object instanceof IDocumentIdentifier) ) 
        {
            return false;
        }
		
        IDocumentIdentifier documentId = (IDocumentIdentifier) i_object;
        if ( null == m_eIdType ? null != documentId.getIdType() : !m_eIdType.equals( documentId.getIdType() ) ) 
        {
            return false;
        }
		
        // A null id equals only another null id. An empty id and a null id are not equal.
        if ( null == m_sId ) 
        {
            return (null == documentId.getId());
        }
       
        if ( null == documentId.getId() )
        {
            return false;
        }

        return m_sId.equals( documentId.getId() );
    }

    public int hashCode()
    {
        int hash = ( null == m_eIdType ) ? 0 : m_eIdType.hashCode();
        return 31 * hash + ( ( null == m_sId ) ? 0 : m_sId.hashCode() );
    }
    
    private IdType m_eIdType = null;
    /**
     * The id defaults to an empty string, while the type defaults to null.
     */
    private String m_sId = "";
}
