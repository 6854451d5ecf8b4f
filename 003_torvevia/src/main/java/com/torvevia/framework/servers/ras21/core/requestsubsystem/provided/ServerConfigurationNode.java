/*
 * Holds one node of a configuration tree: an optional property value plus named child nodes kept
 * in a TreeMap, so child names always come out in sorted order. initialize rebuilds the node from
 * a deserializer and recurses into a nested deserializer for each child. fillInSerializer writes
 * the same shape back under the same object name and keys, also recursing per child. The add, get
 * and set methods let callers build or read the tree in memory, and toDebugString renders the
 * whole subtree recursively.
 */
package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
    A server configuration node: an optional property value and named child nodes.
*/
public class ServerConfigurationNode
            implements IServerConfigurationNode
{
    public void initialize( IServerDeserializer i_deserializer, Locale i_locale )
                throws SerializationException
    {
         // Resetting first means a reused node keeps no value or children from an earlier read;
         // without the clear, old child names would mix with newly read ones.
         m_configPropertyValue = null;
         m_mapChildNodes.clear();

         // Check className
         String sObjectName = i_deserializer.getObjectName( i_locale );
         // A wrong object name is logged only when error logging is enabled, then raised before
         // any property is read, so the node stays empty after the reset above.
         if ( ! sObjectName.equals(CONFIG_NODE_CLASS_ID) )
         {
             String rci = "RCIRASJ1369";
             String logMessage = "Wrong object name: " + sObjectName + " (rci=" + rci + ")";
             if ( LOGGER.isErrorEnabled() )
             {
                 LOGGER.error( logMessage );
             }
             String localizedMessage = ServerCoreResourceBundle.getString("DeserializationError", i_locale );
            
             throw new SerializationException(
                           rci, CONFIG_NODE_CLASS_ID, i_locale, localizedMessage );
         }

         //if property string "VA" exists then m_configPropertyValue is available
         if ( i_deserializer.propertyExists( CONFIG_PROP_VALUE_KEY_STR ) )
         {
             // The value section is optional; when "VA" is absent, m_configPropertyValue keeps the
             // null set by the reset.
             IServerDeserializer propertyValueDeserializer =
                      i_deserializer.getNestedDeserializer(CONFIG_PROP_VALUE_KEY_STR, i_locale );
             m_configPropertyValue = ConfigPropertyValue.initialize( propertyValueDeserializer, i_locale );
         }

         // Unlike "VA", the "CN" section is read without an existence check, so input must carry
         // it even for a leaf node; fillInSerializer always requests it.
         IServerDeserializer childNodesDeserializer =
                     i_deserializer.getNestedDeserializer(CHILD_NODES_KEY_STR, i_locale);
         String[] childNodeNames = childNodesDeserializer.getPropertyNames( i_locale );
         // Each property name under "CN" is one child name, and each child is built by a recursive
         // initialize. An exception from any child propagates and leaves this node holding only
         // the children read before it.
         for ( int i=0; i<childNodeNames.length; i++ )
         {
             ServerConfigurationNode childNode = new ServerConfigurationNode();
             IServerDeserializer childDeserializer =
                     childNodesDeserializer.getNestedDeserializer( childNodeNames[i], i_locale);
             childNode.initialize( childDeserializer, i_locale );
             // A child is stored only after its own initialize returns, so a child that fails is
             // never added.
             m_mapChildNodes.put( childNodeNames[i], childNode );
         }
    }

    public void fillInSerializer( IServerSerializer io_serializer, Locale i_locale )
                                   throws PSSException
    {
         // The object name written here is the one initialize checks on the way back in.
         io_serializer.setObjectName( CONFIG_NODE_CLASS_ID );

         if ( null != m_configPropertyValue )
         {
             IServerSerializer propertyValueSerializer =
                              io_serializer.getNestedSerializer( CONFIG_PROP_VALUE_KEY_STR );

             // Only ConfigPropertyValue can fill a serializer. Any other IConfigPropertyValue
             // given to setConfigPropertyValue is rejected here with an INTERNAL PSSException
             // after the assertion log.
             if (! (m_configPropertyValue instanceof ConfigPropertyValue) )
             {
                 String rci = "RCIRASJ1370";
                 String logMessage = "m_configPropertyValue is not an instance of ConfigPropertyValue " +
                                     "(rci=" + rci + ")";
                 LOGGER.assertTrue( false, "m_configPropertyValue is not an instance of ConfigPropertyValue " +
                                     "(rci=" + rci + ")" );
                 String localizedMessage = ServerCoreResourceBundle.getString("DeserializationError", i_locale );
                 throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                         localizedMessage, rci, logMessage );
             }
             ((ConfigPropertyValue)m_configPropertyValue).fillInSerializer( propertyValueSerializer );
         }

         IServerSerializer childNodesSerializer =
                    io_serializer.getNestedSerializer( CHILD_NODES_KEY_STR );
         // TreeMap iteration is in sorted key order, so output order is fixed no matter how
         // children were added; children added as "b" then "a" are written "a", then "b".
         Iterator childIter = m_mapChildNodes.keySet().iterator();
         while ( childIter.hasNext() )
         {
             String childName = (String) childIter.next();
             // The cast holds because both addChildNode and initialize only ever store
             // ServerConfigurationNode values.
             ServerConfigurationNode childNode = (ServerConfigurationNode) m_mapChildNodes.get(childName);
             IServerSerializer nodeSerializer = childNodesSerializer.getNestedSerializer( childName );
             childNode.fillInSerializer( nodeSerializer, i_locale );
         }
    }


    public void addChildNode( String i_sName, ServerConfigurationNode i_childNodeImpl, Locale i_locale )
                              throws PSSException
    {
         // A TreeMap with natural ordering throws NullPointerException on a null key, so checking
         // first turns that into a PSSException with its own code.
         if (null == i_sName)
         {  // Error: internal
             String rci = "RCIRASJ5000";
             String logMessage = "i_sName is null (rci=" + rci + ")";
             LOGGER.assertTrue( false, "i_sName is null (rci=" + rci + ")" );
             String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale );
             throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                     localizedMessage, rci, logMessage );
         }

         if (null == i_childNodeImpl)
         {  // Error: internal
             String rci = "RCIRASJ5001";
             String logMessage = "i_childNodeImpl is null (rci=" + rci + ")";
             LOGGER.assertTrue( false, "i_childNodeImpl is null (rci=" + rci + ")" );
             String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale );
             throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                     localizedMessage, rci, logMessage );
         }

         // An existing child with the same name is replaced, not merged.
         m_mapChildNodes.put( i_sName, i_childNodeImpl );
    }

    public String[] getChildNodeNames( Locale i_locale )
            throws PSSException
    {
        Set keySet = m_mapChildNodes.keySet();
        // Builds a new array in sorted name order, or an empty array when there are no children.
        // Changing the array does not change the map.
        return (String [])keySet.toArray(new String[0]);
    }


    public IServerConfigurationNode getChildNode( String i_sName, Locale i_locale )
                       throws PSSException
    {
         // An unknown name is treated as an internal error rather than returning null, so callers
         // should take names from getChildNodeNames.
         if ( ! m_mapChildNodes.containsKey(i_sName) )
         {
             String rci = "RCIRASJ5116";
             String logMessage = "Child " + i_sName + " does not exist (rci=" + rci + ")";
             LOGGER.assertTrue( false, logMessage );
             String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale );
             throw new PSSException( PSSException.ErrorCode.INTERNAL,
                                     localizedMessage, rci, logMessage );
         }

         // The stored child itself is returned, so changes made through it change this tree.
         IServerConfigurationNode retConfigNode =
                         (IServerConfigurationNode) m_mapChildNodes.get(i_sName);
         return retConfigNode;
    }


    public void setConfigPropertyValue( IConfigPropertyValue i_configPropertyValue,
                                        Locale i_locale ) throws PSSException
    {
         // There is no check here: null clears the value, and a type other than
         // ConfigPropertyValue is accepted but makes fillInSerializer throw later.
         m_configPropertyValue = i_configPropertyValue;
    }

    public IConfigPropertyValue getConfigPropertyValue(Locale i_locale) throws PSSException
    {
         // Null when no "VA" section was read and no value was set.
         return m_configPropertyValue;
    }



    /**
        Returns a debug description of this node, its child nodes and its property value.
        @return  The debug description as string.
    */
    public String toDebugString()
    {
         StringBuilder builder = new StringBuilder();
         builder.append( "ServerConfigurationNodeImpl( " );

         builder.append( "childNodes=<" ).append(
                _toDebugStringChildNodeMap( m_mapChildNodes ) ).append( "> " );
         // The nested conditional prints a placeholder when the value is absent or of another
         // type, so building the debug text does not attempt the cast in those cases.
         builder.append( "configPropertyValue=<" ).append(
                          null == m_configPropertyValue ? "no value"
                          : (m_configPropertyValue instanceof ConfigPropertyValue ?
                              ((ConfigPropertyValue)m_configPropertyValue).toDebugString() :
                              "value not a ConfigPropertyValue") ).append( "> ");

         return builder.toString();
    }


                /* PRIVATE CODE   ============ */

    // The class-specific logger
    private static final ILogger LOGGER =
                   LoggerManager.getLogger( "com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode" );


    /**
     * These short strings are the tags used on the serialized form. initialize and
     * fillInSerializer must use the same ones, or this class can no longer read what it writes.
     */
    private static final String CONFIG_NODE_CLASS_ID = "SCN";
    private static final String CHILD_NODES_KEY_STR = "CN";
    private static final String CONFIG_PROP_VALUE_KEY_STR = "VA";


                /* MEMBERS   ============ */

    private Map m_mapChildNodes = new TreeMap();
    /**
     * Null means the node has no property value.
     */
    private IConfigPropertyValue m_configPropertyValue = null;



                /* PRIVATE FCT   ============ */

    private String _toDebugStringChildNodeMap(Map i_childNodeMap)
    {
         StringBuilder builder = new StringBuilder();

         Set entrySet = i_childNodeMap.entrySet();
         Iterator mapIter = entrySet.iterator();
         // The flag puts ", " only between entries; children a and b give "a=[...], b=[...] ".
         boolean bIsFirst = true;
         while ( mapIter.hasNext() )
         {
             if ( ! bIsFirst )
             {
                 builder.append( ", " );
             }
             bIsFirst = false;
             Map.Entry mapEntry = (Map.Entry)mapIter.next();
             String sChildName = (String)mapEntry.getKey();
             ServerConfigurationNode childNode = (ServerConfigurationNode) mapEntry.getValue();
             builder.append( sChildName ).append( "=[" ).
                              append( (null == childNode) ? "null" : childNode.toDebugString() ).
                     append( "]" );
         }
         // The trailing space separates the list from the closing ">" that toDebugString appends.
         builder.append( " " );

         return builder.toString();
    }
}
