package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.common.PSSException;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigPropertyValue;
import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode;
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
  * Represents a configuration validation node as a part of the validation hierarchical structure.
  * <p>Provides a {@link com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IConfigValidationNode} interface.</p>
  */
public class ConfigValidationNode implements IConfigValidationNode {
    
    //The instance of the local trace facility
    private static final Logger LOGGER = Logger.getLogger(ConfigValidationNode.class);

    // The class ID used for serialization.
    private static final String CONFIG_NODE_CLASS_ID = "CVN";

    // Serialization keys used by this class.
    private static final String CHILD_NODES_KEY_STR           = "CN";
    /**
     * Short keys shared with initialize; reading and writing must use the same names.
     */
    private static final String CONFIG_PROP_VALUE_KEY_STR     = "VA";
    private static final String IS_VALID_KEY_STR              = "IV";
    private static final String REQUIRES_RESTART_KEY_STR      = "RR";

    /**
      * Initializes the object with the specified serializer contents.
      *
      * @param  i_deserializer The deserializer to be used to initialize the object.
      * @param  i_locale The locale to be used for internationalization purposes.
      * @throws SerializationException If the implementation encounters a problem extracting values 
      *                                from the serializer (e.g. name for property not found, type of property 
      *                                does not match the type of data that is to be extracted).
      */
    public void initialize( IServerDeserializer i_deserializer, Locale i_locale )
    throws SerializationException {
        // Clean up all of the members.
        m_configPropertyValue = null;
        // Reset before reading so a reused node keeps no value or children from an earlier call.
        // If an exception is thrown later on, the node keeps only what was read up to that point.
        m_mapChildNodes.clear();

        // Verify that the object type is correct.
        String sObjectName = i_deserializer.getObjectName( i_locale );
        // Rejects input written under another class ID before any key is read.
        if ( ! sObjectName.equals( CONFIG_NODE_CLASS_ID ) ) {
            final String rci = "RCIRASJ5063";
            final String logMessage = "Wrong object name: " + sObjectName + " (rci=" + rci + ")";
            if ( LOGGER.isEnabledFor(Level.ERROR) )
                LOGGER.error(logMessage);
            // Unlike ConfigPropertyValue, this message takes no argument.
            final String localizedMessage = ServerCoreResourceBundle.getString("DeserializationError", i_locale);
            throw new SerializationException(rci, CONFIG_NODE_CLASS_ID, i_locale, localizedMessage);
        }
        
        // Extract the value.
        if ( i_deserializer.propertyExists( CONFIG_PROP_VALUE_KEY_STR ) ) {
            // The value is optional. An absent "VA" key leaves m_configPropertyValue null,
            // matching fillInSerializer, which writes the key only when a value is set.
            IServerDeserializer propertyValueDeserializer = i_deserializer.getNestedDeserializer( CONFIG_PROP_VALUE_KEY_STR, i_locale );
            m_configPropertyValue = ConfigPropertyValue.initialize( propertyValueDeserializer, i_locale );
        }
        
        // Recursively extract the child nodes.
        IServerDeserializer childNodesDeserializer = i_deserializer.getNestedDeserializer( CHILD_NODES_KEY_STR, i_locale );
        // The "CN" object is read unconditionally, while fillInSerializer always writes it, even
        // for a leaf. A leaf gives an empty name array and adds no children.
        String[] childNodeNames = childNodesDeserializer.getPropertyNames( i_locale );
        for ( int i = 0; i < childNodeNames.length; ++i ) {
            // Each child is built fresh and filled recursively, so recursion depth equals the
            // depth of the serialized tree.
            ConfigValidationNode childNode = new ConfigValidationNode();
            IServerDeserializer childDeserializer = childNodesDeserializer.getNestedDeserializer( childNodeNames[i], i_locale );
            childNode.initialize( childDeserializer, i_locale );
            // Keyed by name in the TreeMap; a repeated name would replace the earlier child.
            m_mapChildNodes.put( childNodeNames[i], childNode);
        }
        
        // Extract the validity info and requires restart info.
        m_bIsValid         = i_deserializer.getBoolean( IS_VALID_KEY_STR, i_locale );
        m_bRequiresRestart = i_deserializer.getBoolean( REQUIRES_RESTART_KEY_STR, i_locale );
    }

    /**
      * Fills in the specified serializer with this object's contents.
      *
      * @param  io_serializer The serializer used to fill in this object's contents.
      * @param  i_locale The locale to be used for internationalization purposes.
      * @throws  PSSException Possible exception scenarios:
      *              <p>- ErrorCode.INTERNAL: If the implementation encouters an unexpected state.</p>
      */
    public void fillInSerializer( IServerSerializer io_serializer, Locale i_locale )
    throws PSSException {
        // Fill in the object name and the value first.
        io_serializer.setObjectName( CONFIG_NODE_CLASS_ID );
        
        // With no value set, no "VA" key is written, and initialize then leaves the value null.
        if ( null != m_configPropertyValue ) {
            IServerSerializer propertyValueSerializer = io_serializer.getNestedSerializer( CONFIG_PROP_VALUE_KEY_STR );
            // Only ConfigPropertyValue subclasses know how to serialize themselves. Any other
            // IConfigPropertyValue accepted by setConfigPropertyValue ends here with an INTERNAL
            // error.
            if ( m_configPropertyValue instanceof ConfigPropertyValue ) {
                ((ConfigPropertyValue)m_configPropertyValue).fillInSerializer( propertyValueSerializer );
            }
            else {
                final String rci = "RCIRASJ5064";
                final String logMessage = "m_configPropertyValue is not an instance of ConfigPropertyValue (rci=RCIRASJ5064)";
                // assertLog with false always logs the message at error level before the throw.
                LOGGER.assertLog( false, logMessage );
                final String localizedMessage = ServerCoreResourceBundle.getString("DeserializationError", i_locale);
                throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
            }
        }
        
        // Fill in the child nodes next.
        IServerSerializer childNodesSerializer = io_serializer.getNestedSerializer( CHILD_NODES_KEY_STR );
        // TreeMap iterates in ascending name order, so children are written in the same order
        // every time.
        for ( Iterator<String> childIter = m_mapChildNodes.keySet().iterator(); childIter.hasNext(); ) {
            String childName = childIter.next();
            ConfigValidationNode childNode = m_mapChildNodes.get(childName);
            IServerSerializer nodeSerializer = childNodesSerializer.getNestedSerializer( childName );
            childNode.fillInSerializer( nodeSerializer, i_locale );
        }
        
        // Fill-in validity and requires restart info after children have been filled in.
        io_serializer.setBoolean( IS_VALID_KEY_STR,         m_bIsValid );
        io_serializer.setBoolean( REQUIRES_RESTART_KEY_STR, m_bRequiresRestart );
    }

    /**
      * Adds a child node.
      *
      * @param  i_sName The node name.
      * @param  i_childNodeImpl The child node.
      * @param  i_locale A locale for internationalization purposes.
      * @throws PSSException Possible exception scenarios:
      *             <p>- ErrorCode.INTERNAL: If the implementation encounters an unexpected state.</p>
      */
    public void addChildNode( String i_sName, ConfigValidationNode i_childNodeImpl, Locale i_locale )
    throws PSSException {
        // A null key would make TreeMap with natural ordering throw NullPointerException, so it is
        // turned into an INTERNAL PSSException instead.
        if ( null == i_sName ) {
            final String rci = "RCIRASJ5065";
            final String logMessage = "i_sName is null (rci=RCIRASJ5065)";
            LOGGER.assertLog( false, logMessage );
            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }

        // Rejecting null keeps every map value non-null, which getChildNode and fillInSerializer
        // depend on.
        if ( null == i_childNodeImpl ) {
            final String rci = "RCIRASJ5066";
            final String logMessage = "i_childNodeImpl is null (rci=RCIRASJ5066)";
            LOGGER.assertLog( false, logMessage );
            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }
        
        // The caller's node object itself is stored, so later changes to it show in this tree. An
        // existing child of the same name is replaced.
        m_mapChildNodes.put( i_sName, i_childNodeImpl );
    }

    /**
      * Gets a list of all child node names.
      *
      * @param  i_locale A locale for internationalization purposes.
      * @return A list of child node names.
      * @throws PSSException If the implementation encounters an unexpected state.
      */
    public String[] getChildNodeNames( Locale i_locale ) 
    throws PSSException {        
        Set<String> keySet = m_mapChildNodes.keySet();
        // Names come back in ascending order; with no children the array is empty.
        return keySet.toArray( new String[0] );
    }

    /**
      * Gets a single child node.
      *
      * @param  i_sName The name of the child node.
      * @param  i_locale A locale for internationalization purposes.
      * @return The child node.
      * @throws PSSException Possible exception scenarios:
      *             <p>- ErrorCode.INTERNAL: If the specified child node does not exist.</p>
      */
    public IConfigValidationNode getChildNode( String i_sName, Locale i_locale )
    throws PSSException {
        if ( !m_mapChildNodes.containsKey( i_sName ) ) {
            final String rci = "RCIRASJ5115";
            final String logMessage = "Child " + i_sName + " does not exist" + " (rci=" + rci + ")";
            LOGGER.assertLog(false, logMessage);
            final String localizedMessage = ServerCoreResourceBundle.getString("InternalError", i_locale);
            throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage);
        }
        
        // Never null here, since both addChildNode and initialize store only non-null nodes.
        return m_mapChildNodes.get( i_sName );
    }

    /**
      * Sets the config property value.
      *
      * @param  i_configPropertyValue The config property value.
      * @param  i_locale A locale for internationalization purposes.
      * @throws PSSException Possible exception scenarios:
      *             <p>- ErrorCode.INTERNAL: If the implementation encounters an unexpected state.</p>
      */
    public void setConfigPropertyValue( IConfigPropertyValue i_configPropertyValue, Locale i_locale )
    throws PSSException {
        // No check: null clears the value so it is not serialized. Values that are not
        // ConfigPropertyValue are accepted here but make fillInSerializer throw.
        m_configPropertyValue = i_configPropertyValue;
    }

    /**
      * Gets the config property value.
      *
      * @param  i_locale A locale for internationalization purposes.
      * @return The config property value.
      * @throws PSSException If the implementation encounters an unexpected state.
      */
     public IConfigPropertyValue getConfigPropertyValue( Locale i_locale )
     throws PSSException {
         return m_configPropertyValue;
     }

     /**
       * Sets the validity of the configuration property value for the appropriate node.
       *
       * @param  i_bIsValid The configuration property validity.
       * @param  i_locale A locale for internationalization purposes.
       */
     public void setIsValid( boolean i_bIsValid, Locale i_locale ) {
         m_bIsValid = i_bIsValid;
     }

     /**
       * Determines whether the configuration property value for the appropriate node is valid.
       *
       * @param  i_locale A locale for internationalization purposes.
       * @return True if the configuration property value for the appropriate node is valid or false otherwise.
       */
     public boolean getIsValid( Locale i_locale ) {
         return m_bIsValid;
     }

     /**
       * Sets whether this value requires an ADT restart.
       *
       * @param  i_bRequiresRestart True if this value requires an ADT restart or false otherwise.
       * @param i_locale A locale for internationalization purposes.
       */
     public void setRequiresRestart( boolean i_bRequiresRestart, Locale i_locale ) {
         m_bRequiresRestart = i_bRequiresRestart;
     }

     /**
       * Determines whether this value requires an ADT restart.
       *
       * @param  i_locale A locale for internationalization purposes.
       * @return True if this value requires an ADT restart or false otherwise.
       */
     public boolean getRequiresRestart( Locale i_locale ) {
         return m_bRequiresRestart;
     }

     //Private data members.
    private Map<String, ConfigValidationNode> m_mapChildNodes = new TreeMap<String, ConfigValidationNode>();
    private IConfigPropertyValue              m_configPropertyValue = null;
    /**
     * Both flags start true until set or read by initialize.
     */
    private boolean                           m_bIsValid            = true;
    private boolean                           m_bRequiresRestart    = true;
    
}
