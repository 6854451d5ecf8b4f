package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IServerConfigurationNode;
import com.torvevia.ras21.servercore.common.except.SerializationException;
import com.torvevia.ras21.servercore.common.except.ServerCoreResourceBundle;
import com.torvevia.ras21.servercore.common.util.IServerDeserializer;
import com.torvevia.ras21.servercore.common.util.IServerSerializer;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A configuration node.
 * A configuration node can contain either a configuration property value and
 * child configuration nodes or only child configuration nodes.
 */
public class ServerConfigurationNode implements IServerConfigurationNode
{
    /**
     * Initializes this instance using given deserializer and locale.
     *
     * @param i_deserializer the deserizlizer to use for de-serialization
     * @param i_locale the locale to use
     *
     * @throws SerializationException on any error in de-serialization
     */
    public void initialize(IServerDeserializer i_deserializer, Locale i_locale) 
            throws SerializationException {
        // The stream can contain just the meta data (no value) and at least the
        // meta data of the child nodes.
        m_configPropertyValue = null;
        
        // Clear the current child nodes.
        m_mapChildNodes.clear();
        
        // Get the object/class id and verify it.
        String sObjectName = i_deserializer.getObjectName(i_locale);
        // Only the object name "SCN" is accepted. The value and child map were already cleared
        // above, so a rejected stream leaves this node empty, not holding its old contents.
        if (!sObjectName.equals(CONFIG_NODE_CLASS_ID)) {
            String rci = "RCIRASJ1369";
            String logMessage = "Wrong object name: " + sObjectName + " (rci=" 
                    + rci + ")";
            
            if (LOGGER.isEnabledFor(Level.ERROR)) {
                LOGGER.error(logMessage);
            }
            
            // The same localized text is used for every read failure here; only the rci code and
            // the log message tell the causes apart.
            String localizedMessage = ServerCoreResourceBundle.getString("DeserializationError", 
                    i_locale);
            throw new SerializationException(rci, CONFIG_NODE_CLASS_ID, i_locale, 
                    localizedMessage);
        }
        
        // Read the optional configuration value.
        if (i_deserializer.propertyExists(CONFIG_PROP_VALUE_KEY_STR)) {
            // The value is optional. Without a "VA" block it stays null, giving the children-only
            // form of a node.
            IServerDeserializer propertyValueDeserializer = 
                i_deserializer.getNestedDeserializer((CONFIG_PROP_VALUE_KEY_STR), 
                    i_locale);
            m_configPropertyValue = ConfigPropertyValue.initialize(propertyValueDeserializer, 
                i_locale);
        }
        
        // Read the child nodes.
        IServerDeserializer childNodesDeserializer = 
            i_deserializer.getNestedDeserializer(CHILD_NODES_KEY_STR, i_locale);
        // The "CN" block is read unconditionally. fillInSerializer always writes it, even with no
        // children, so streams it produces always carry it.
        String[] childNodeNames = childNodesDeserializer.getPropertyNames(i_locale);
        for (int i = 0; i < childNodeNames.length; i++) {
            // Each child is built and read recursively, so recursion depth follows the nesting
            // depth of the stream.
            ServerConfigurationNode childNode = new ServerConfigurationNode();
            IServerDeserializer childDeserializer = 
                childNodesDeserializer.getNestedDeserializer(childNodeNames[i], 
                    i_locale);
            // The child is fully read before it is put into the map. If reading it throws, it is
            // never added, but siblings read earlier stay in the map.
            childNode.initialize(childDeserializer, i_locale);
            // If there are multiple properties with the same name the last name
            // overrides the previous names.
            m_mapChildNodes.put(childNodeNames[i], childNode);   
        }
    }
    
    /**
     * Serialized this instance using given serializer and locale.
     * 
     * @param io_serializer the serizlizer to use for serialization
     * @param i_locale the locale to use
     *
     * @throws PSSException on any error in serialization
     */
    public void fillInSerializer(IServerSerializer io_serializer, Locale i_locale)
            throws PSSException {
        // Set the necessary object id regardless of the configuration value
        // object id.
        io_serializer.setObjectName(CONFIG_NODE_CLASS_ID);

        // Serialize the optional configuration value.
        if (null != m_configPropertyValue) {
            // The nested "VA" block is only written when a value exists, which matches the
            // propertyExists check in initialize.
            IServerSerializer propertyValueSerializer = 
                io_serializer.getNestedSerializer(CONFIG_PROP_VALUE_KEY_STR);
            // Only ConfigPropertyValue can write itself. setConfigPropertyValue accepts any
            // IConfigPropertyValue, so another implementation is accepted there but makes
            // serialization end with an INTERNAL error.
            if (m_configPropertyValue instanceof ConfigPropertyValue) {
                ((ConfigPropertyValue)m_configPropertyValue).fillInSerializer(propertyValueSerializer);
            } else {
                String rci = "RCIRASJ1370";
                String logMessage = "m_configPropertyValue is not an instance of " +
                        "ConfigPropertyValue (rci=" + rci + ")";
                
                // assertLog with false always logs the message at error level before the exception
                // is thrown.
                LOGGER.assertLog(false, logMessage);
                        
                String localizedMessage = ServerCoreResourceBundle.getString("DeserializationError", 
                        i_locale);
                throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
            }
        }
        
        // Serialize the child nodes.
        // Create a sub serializer for the child nodes even for the situation
        // of no child nodes.
        IServerSerializer childNodesSerializer = 
            io_serializer.getNestedSerializer(CHILD_NODES_KEY_STR);
        // The map is a TreeMap, so children are written in ascending name order and the output
        // does not depend on insertion order.
        for (Iterator <String> childIter = m_mapChildNodes.keySet().iterator();
            childIter.hasNext();) {
            String childName = childIter.next();
            // The cast holds because initialize and addChildNode only ever store
            // ServerConfigurationNode instances.
            ServerConfigurationNode childNode = (ServerConfigurationNode)m_mapChildNodes.get(childName);
            IServerSerializer nodeSerializer = childNodesSerializer.getNestedSerializer(childName);
            childNode.fillInSerializer(nodeSerializer, i_locale);
        }
    }
    
    /**
     * Adds a new child notes to it's configuration nodes with given name, 
     * locale and implementation class.
     *
     * @param i_sName the name to use
     * @param i_childNodeImpl the configuration node to add
     * @param i_locale the locale to use
     *
     * @throws PSSException on any error
     */
    public void addChildNode(
            String i_sName, 
            ServerConfigurationNode i_childNodeImpl, 
            Locale i_locale)
                throws PSSException {
        // Verify the parameter.
        if (null == i_sName) {
            // A null key would make the TreeMap throw NullPointerException. This check turns that
            // into an INTERNAL PSSException instead.
            String rci = "RCIRASJ5000";
            String logMessage = "i_sName is null (rci=" + rci + ")";
            
            LOGGER.assertLog(false, logMessage);
                    
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", 
                    i_locale);
            throw new PSSException(
                    PSSException.ErrorCode.INTERNAL, 
                    localizedMessage, 
                    rci, 
                    logMessage);
        }
        
        // Refusing null here means fillInSerializer never calls into a null child.
        if (null == i_childNodeImpl) {
            String rci = "RCIRASJ5001";
            String logMessage = "i_childNodeImpl is null (rci=" + rci + ")";

            LOGGER.assertLog(false, logMessage);
                    
            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", 
                    i_locale);
            throw new PSSException(
                    PSSException.ErrorCode.INTERNAL, 
                    localizedMessage, 
                    rci, 
                    logMessage);
        }
        
        // Add the node to the map of child nodes.
        m_mapChildNodes.put(i_sName, i_childNodeImpl);
    }
    
    /**
     * Gets names of all child nodes with given locale.
     *
     * @param i_locale the locale to use
     * @return the names of all child notes
     *
     * @throws PSSException on any error
     */
    public String[] getChildNodeNames(Locale i_locale)
            throws PSSException {
        // The TreeMap gives the names in sorted order. With no children the result is an empty
        // array, never null.
        Set<String> keySet = m_mapChildNodes.keySet();
        // Create a return value for an empty set of child nodes.
        return keySet.toArray(new String[0]);
    }
    
    /**
     * Gets the child node with given name and locale.
     *
     * @param i_sName the name to use
     * @param i_locale the locale to use
     *
     * @return the configuration node for given name within given locale
     */
    public IServerConfigurationNode getChildNode(String i_sName, Locale i_locale) 
            throws PSSException {
        // Verify that the child with given name exists.
        if (!m_mapChildNodes.containsKey(i_sName)) {
            // An unknown name raises INTERNAL rather than returning null, so callers should take
            // names from getChildNodeNames.
            String rci = "RCIRASJ5116";
            String logMessage = "Child " + i_sName + " does not exist (rci=" 
                + rci + ")";
            LOGGER.assertLog(false, logMessage);

            String localizedMessage = ServerCoreResourceBundle.getString("InternalError", 
                    i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, 
                    logMessage);
        }
        
        IServerConfigurationNode retConfigNode = 
                (IServerConfigurationNode)m_mapChildNodes.get(i_sName);
        
        return retConfigNode;
    }
    
    /**
     * Sets the new configuration property value.
     *
     * @param i_configPropertyValue the property value to set
     * @param i_locale the locale to use
     *
     * @throws PSSException on any error
     */
    public void setConfigPropertyValue(IConfigPropertyValue i_configPropertyValue, Locale i_locale)
            throws PSSException {
        // There is no type check here, and null clears the value. See fillInSerializer for which
        // types can be written.
        m_configPropertyValue = i_configPropertyValue;
    }
    
    /**
     * Gets the configuration property value of this instance.
     *
     * @param i_locale the locale to use
     *
     * @return the configuration property value. 
     * @throw throws PSSException is thrown if eg, there was an error accessing the
     * value
     */
    public IConfigPropertyValue getConfigPropertyValue(Locale i_locale)
            throws PSSException {
        // Null when the node carries only children.
        return m_configPropertyValue;
    }
    
    /**
     * Gets a debug string to show all member properties.
     *
     * @return a debug string
     */
	public String toDebugString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ServerConfigurationNodeImpl( ");
        builder.append("childNodes=<");
        builder.append(_toDebugStringChildNodeMap(m_mapChildNodes));
        builder.append("> ");
        builder.append("configPropertyValue=<");
        // Debug output never fails on the value: null and foreign implementations print as markers
        // instead.
        builder.append((null == m_configPropertyValue) ? "no value" :
                (m_configPropertyValue instanceof ConfigPropertyValue) ? 
                ((ConfigPropertyValue)m_configPropertyValue).toDebugString() :
                "value not a ConfigPropertyValue");
        builder.append("> ");
        return builder.toString();
	}
	
    /**
     * The static class logger
     */
	private final static Logger LOGGER = Logger.getLogger(ServerConfigurationNode.class);
	
    /**
     * The classId/object name of the configuration node.
     */
    private static final String CONFIG_NODE_CLASS_ID = "SCN";

    /**
     * The prefix of all propery keys for the child nodes.
     */
    private static final String CHILD_NODES_KEY_STR = "CN";
    
    /**
     * The prefix of all propery keys for the configuration property values.
     */
    private static final String CONFIG_PROP_VALUE_KEY_STR = "VA";
    
    /**
     * The map of child nodes, keyed by child node name.
     */
    private Map<String, IServerConfigurationNode> m_mapChildNodes = 
    	new TreeMap<String, IServerConfigurationNode>();

    /**
     * The configuration property value, or null if there is none.
     */
    private IConfigPropertyValue m_configPropertyValue  = null;

    /**
     * Returns a debug string from a given map of child nodes.
     * @param i_childNodeMap the map of child nodes.
     * @return  the debug string.
     */
    private String _toDebugStringChildNodeMap(
    		Map<String, IServerConfigurationNode> i_childNodeMap) {
        // Recursive. Children "a" and "b" give "a=[...], b=[...] ", with a trailing space.
        StringBuilder builder = new StringBuilder();
        boolean bIsFirst = true;
        for (Iterator<Map.Entry<String, IServerConfigurationNode>> mapIter = 
        		i_childNodeMap.entrySet().iterator();
            mapIter.hasNext();) {
            // The separator goes before every entry except the first.
            if (!bIsFirst) {
            	builder.append(", ");
            } 
            bIsFirst = false;
            Map.Entry<String, IServerConfigurationNode> mapEntry = mapIter.next();
            String sChildName = mapEntry.getKey();
            ServerConfigurationNode childNode = (ServerConfigurationNode)mapEntry.getValue();
            builder.append(sChildName);
            builder.append("=[");
            builder.append((null == childNode) ? "null" : childNode.toDebugString());
            builder.append("]");
        }
        builder.append(" ");
        return builder.toString();
	}
}
