package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier;

/**
  * A representation of a document identifier.
  * <p>Provides an implementation for the {@link com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IDocumentIdentifier} interface.</p>
  */
public class DocumentIdentifier implements IDocumentIdentifier {   

   /**
      * Default constructor.
      */
     public DocumentIdentifier() {
     }

    /**
      * Constructor used to initialize the ID type and value.
      *
      * @param  i_eIdType The ID type.
      * @param  i_sId The ID value.
      */
     public DocumentIdentifier( IdType i_eIdType, String i_sId ) {
         m_eIdType = i_eIdType;
         m_sId     = i_sId;
     }

     /**
       * Copy-constructor used to initialize the ID type and value.
       *
       * @param  i_documentId The document identifier object that needs to be a copy of.
       */
     public DocumentIdentifier( IDocumentIdentifier i_documentId ) {
         // Copies type and id from the source; a null argument throws NullPointerException.
         m_eIdType = i_documentId.getIdType();
         m_sId     = i_documentId.getId();
     }

     /**
       * Sets the ID type.
       *
       * @param  i_eIdType The ID type.
       */
     public void setIdType( IdType i_eIdType ) {
         m_eIdType = i_eIdType;
     }

     /**
       * Gets the ID type.
       *
       * @return The ID type.
       */
     public IdType getIdType() {
         return m_eIdType;
     }

     /**
       * Sets the ID value.
       *
       * @param  i_sId The ID value.
       */
     public void setId( String i_sId ) {
         m_sId = i_sId;
     }

     /**
       * Gets the ID value.
       *
       * @return The ID value.
       */
     public String getId() {
         return m_sId;
     }

     /**
      * Hash implementation for storage in collections.
      *
      * @return Returns a hash code for this object.
      */
     public int hashCode() {
         // Combines the fields with 17 and 37; a null field contributes 0. With both fields null
         // the hash is 37*(37*17) = 23273. It must use the same fields that equals compares.
         int hash = 17;
         hash = 37*hash + (null != m_eIdType ? m_eIdType.hashCode() : 0);
         hash = 37*hash + (null != m_sId     ? m_sId.hashCode()     : 0);
         return hash;
     }

     /**
      * Equality operator.
      *
      * @param  i_object The second object used in the equality operation.
      * @return True if the two objects are equal, that is, if they have the same type and value.
      */
     public boolean equals( Object i_object ) {
         if ( null == i_object )
             return false;

         // Accepts any IDocumentIdentifier implementation, comparing only its type and id.
         if ( !( i_object instanceof IDocumentIdentifier ) )
             return false;
         
         IDocumentIdentifier documentId = (IDocumentIdentifier)i_object;
         // Compare the types.
         if ( null == m_eIdType ? null != documentId.getIdType() : ! m_eIdType.equals( documentId.getIdType() ) )
             return false;

         // Compare the values.
         if ( null == m_sId ) {
             // Two null ids count as equal once the types have matched.
             if ( null == documentId.getId() )
                 return true;
             else
                 return false;
         }
         else {
             if ( null == documentId.getId() )
                 return false;
             else
                 return m_sId.equals ( documentId.getId() );
         }
     }
     
     //Private data members.
     private IdType m_eIdType = null;
     /**
      * The no-argument constructor leaves the type null but the id as "", not null.
      */
     private String m_sId     = "";
}
