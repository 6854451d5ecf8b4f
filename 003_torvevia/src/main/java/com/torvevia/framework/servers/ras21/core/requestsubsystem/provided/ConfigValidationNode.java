package com.torvevia.framework.servers.ras21.core.requestsubsystem.provided;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.core.common.except.SerializationException;
import com.torvevia.framework.servers.ras21.core.common.except.ServerCoreResourceBundle;
import com.torvevia.framework.servers.ras21.core.common.util.IServerDeserializer;
import com.torvevia.framework.servers.ras21.core.common.util.IServerSerializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * An implementation of the config validation node interface.
 */
public class ConfigValidationNode implements IConfigValidationNode
{
    /**
     * Initializes this object from the specified serialized data.
     */
    public void initialize( IServerDeserializer  i_deserializer ,
                            Locale               i_locale 
                          )
        throws SerializationException
    {
        // Both fields are reset first so that a reused node keeps nothing from an earlier stream.
        // If a later step throws, the node is left partly filled.
        m_configPropertyValue = null;
        m_mapChildNodes.clear();
        
        // stream format is <class id/> <va/><child-nodes/>* <iv/><rr/>
        String sObjectName = i_deserializer.getObjectName( i_locale );
        if ( !sObjectName.equals( CONFIG_NODE_CLASS_ID ) )
        {
        // The rci code identifies this failure site in both the log line and the exception.
        String rci = "RCIRASJ5063";
            String logMessage = (new StringBuffer())
                .append( "Wrong object name: " )
                .append( sObjectName )
                .append( " (rci=" )
                .append( rci )
                .append( ")" )
                .toString();
            // Logging depends on the error level, but the exception below is thrown either way.
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(logMessage);
            }
            String localizedMessage = ServerCoreResourceBundle.getString( "DeserializationError" ,
                                                                          i_locale
                                                                        );
            throw new SerializationException( rci                 ,
                                              CONFIG_NODE_CLASS_ID ,
                                              i_locale             ,
                                              localizedMessage
                                            );
        }

        // the value is optional, so only read it if present
        if ( i_deserializer.propertyExists( CONFIG_PROP_VALUE_KEY_STR ) )
        {
            // The value is optional. When the VA key is absent, the field keeps the null set
            // above.
            IServerDeserializer propertyValueDeserializer = i_deserializer.getNestedDeserializer( CONFIG_PROP_VALUE_KEY_STR ,
                                                                                                  i_locale
                                                                                                );
            m_configPropertyValue = ConfigPropertyValue.initialize( propertyValueDeserializer ,
                                                                    i_locale
                                                                  );
        }
        
        // The child section is read whether or not there are children, so every stream must
        // contain it. fillInSerializer always writes it, even when it is empty.
        IServerDeserializer childNodesDeserializer = i_deserializer.getNestedDeserializer( CHILD_NODES_KEY_STR ,
                                                                                           i_locale
                                                                                         );
        // Each property name in the child section is a child name. Each child is built
        // recursively, so recursion depth follows the nesting depth of the stream.
        String[] childNodeNames = childNodesDeserializer.getPropertyNames( i_locale );
        for ( int i = 0; i < childNodeNames.length; i++ )
        {
            ConfigValidationNode childNode = new ConfigValidationNode();
            IServerDeserializer childDeserializer = childNodesDeserializer.getNestedDeserializer( childNodeNames[ i ] ,
                                                                                                  i_locale
                                                                                                );
            childNode.initialize( childDeserializer ,
                                  i_locale
                                );
            // A repeated name would replace the earlier child, because this is a map put.
            m_mapChildNodes.put( childNodeNames[ i ] ,
                                 childNode
                               );

        }
        
        // Both flags are required keys. A stream without them fails here, after the value and the
        // children have already been loaded.
        m_bIsValid          = i_deserializer.getBoolean( IS_VALID_KEY_STR          ,
                                                         i_locale
                                                       );
        m_bRequiresRestart  = i_deserializer.getBoolean( REQUIRES_RESTART_KEY_STR  ,
                                                         i_locale
                                                       );
    }

    /**
      * Fills in the specified serializer with the serialized data representing
      * this object.
      */
    public void fillInSerializer( IServerSerializer io_serializer ,
                                  Locale            i_locale
                                )
        throws PSSException
    {
        // stream format is <class id/> <va/>(<key/><node value/>)* <iv/><rr/>
        io_serializer.setObjectName( CONFIG_NODE_CLASS_ID );

        // the value is optional, so don't attempt to write the value (type or otherwise) if it is not set
        if ( null != m_configPropertyValue )
        {
            IServerSerializer propertyValueSerializer = io_serializer.getNestedSerializer( CONFIG_PROP_VALUE_KEY_STR );

            // Only ConfigPropertyValue can write itself. Any other IConfigPropertyValue set
            // through setConfigPropertyValue is reported as an internal error instead of being
            // silently dropped.
            if ( ! ( m_configPropertyValue instanceof ConfigPropertyValue ) )
            {
                String rci = "RCIRASJ5064";
                String logMessage = 
                    "m_configPropertyValue is not an instance of ConfigPropertyValue (rci="
                    + rci + ")";
                // assertTrue(false, ...) reports the failure through the logger before the
                // exception is thrown.
                LOGGER.assertTrue( false ,
                                   logMessage
                                 );
                String localizedMessage = ServerCoreResourceBundle.getString( "DeserializationError" ,
                                                                              i_locale
                                                                            );
                throw new PSSException( PSSException.ErrorCode.INTERNAL ,
                                        localizedMessage                ,
                                        rci                             ,
                                        logMessage
                                      );
            }  

            ( (ConfigPropertyValue)m_configPropertyValue ).fillInSerializer( propertyValueSerializer );
        }
        
        // The child section is always written, even when empty, because initialize reads it
        // unconditionally.
        IServerSerializer childNodesSerializer = io_serializer.getNestedSerializer( CHILD_NODES_KEY_STR );
        // TreeMap iteration writes children in ascending name order, so the same tree always
        // serializes the same way.
        Iterator childIter = m_mapChildNodes.keySet().iterator();
        while ( childIter.hasNext() )
        {
            String childName = (String) childIter.next();
            ConfigValidationNode childNode = (ConfigValidationNode) m_mapChildNodes.get( childName );
            IServerSerializer nodeSerializer = childNodesSerializer.getNestedSerializer( childName );
            childNode.fillInSerializer( nodeSerializer ,
                                        i_locale
                                      );

        }
        
        io_serializer.setBoolean( IS_VALID_KEY_STR          ,
                                  m_bIsValid
                                );
        io_serializer.setBoolean( REQUIRES_RESTART_KEY_STR  ,
                                  m_bRequiresRestart
                                );
    }

    /**
      * Adds a child node to this config node.
      */
    public void addChildNode( String                i_sName         ,
                              ConfigValidationNode  i_childNodeImpl ,
                              Locale                i_locale
                            )
        throws PSSException
    {
        // A null name is rejected here. The TreeMap uses natural ordering, so it would otherwise
        // fail with a NullPointerException.
        if ( null == i_sName )
        {
            String rci = "RCIRASJ5065";
            String logMessage = "i_sName is null (rci=" + rci + ")";
            LOGGER.assertTrue( false ,
                               logMessage
                             );
            String localizedMessage = ServerCoreResourceBundle.getString( "InternalError" ,
                                                                          i_locale
                                                                        );
            throw new PSSException( PSSException.ErrorCode.INTERNAL ,
                                    localizedMessage                ,
                                    rci                             ,
                                    logMessage
                                  );
        }
        // A null child would later fail in fillInSerializer when the node calls into it.
        if ( null == i_childNodeImpl )
        {
            String rci = "RCIRASJ5066";
            String logMessage = "i_childNodeImpl is null (rci=" + rci + ")";
            LOGGER.assertTrue( false ,
                               logMessage
                             );
            String localizedMessage = ServerCoreResourceBundle.getString( "InternalError" ,
                                                                          i_locale
                                                                        );
            throw new PSSException( PSSException.ErrorCode.INTERNAL ,
                                    localizedMessage                ,
                                    rci                             ,
                                    logMessage
                                  );
        }
        // Adding under an existing name replaces that child.
        m_mapChildNodes.put( i_sName        ,
                             i_childNodeImpl
                           );
    }

    /**
      * Gets the names of the children of this config node.
      *
      * @return the names of the children of this config node
      */
    public String[] getChildNodeNames( Locale i_locale )
        throws PSSException
    {
        Set keySet = m_mapChildNodes.keySet();
        // Each call returns a new array in ascending name order. The array is empty when there are
        // no children.
        return (String[]) keySet.toArray( new String[0] );
    }

    /**
      * Gets the named child of this config node.
      *
      * @param i_sName  the name of the child to get
      * @return the named child of this config node
      */
    public IConfigValidationNode getChildNode( String  i_sName  ,
                                               Locale  i_locale
                                             )
        throws PSSException
    {
        // A missing name is treated as an internal error rather than returning null. A null name
        // makes containsKey throw a NullPointerException.
        if ( !m_mapChildNodes.containsKey( i_sName ) )
        {
            String rci = "RCIRASJ5115";
            String logMessage = "Child " + i_sName + " does not exist (rci=" + rci + ")";
            LOGGER.assertTrue( false ,
                               logMessage
                             );
            String localizedMessage = ServerCoreResourceBundle.getString( "InternalError" ,
                                                                          i_locale
                                                                        );
            throw new PSSException( PSSException.ErrorCode.INTERNAL ,
                                    localizedMessage                ,
                                    rci                             ,
                                    logMessage
                                  );
        }
        return (IConfigValidationNode) m_mapChildNodes.get( i_sName );
    }

    /**
      * Sets the configuration property value.
      *
      * @param i_configPropertyValue  the configuration property value
      */
    public void setConfigPropertyValue( IConfigPropertyValue  i_configPropertyValue ,
                                        Locale                i_locale             
                                      )
        throws PSSException
    {
	    // Passing null clears the value, and the VA section is then omitted on serialization. Any
	    // implementation is accepted here, but only ConfigPropertyValue can be serialized.
	    m_configPropertyValue = i_configPropertyValue;
    }

    /**
      * Gets the configuration property value.
      *
      * @return the configuration property value
      */
    public IConfigPropertyValue getConfigPropertyValue( Locale i_locale )
        throws PSSException
    {
	    return m_configPropertyValue;
    }

    /**
      * Sets an indication about whether the specified config is valid.
      *
      * @param i_bIsValid  indicates whether the config is valid or not
      */
    public void setIsValid( boolean i_bIsValid  ,
                            Locale  i_locale
                          )
    {
        m_bIsValid = i_bIsValid;
    }

    /**
      * Gets an indication about whether the specified config is valid.
      *
      * @return true if the config is valid, false otherwise
      */
    public boolean getIsValid( Locale i_locale )
    {
        return m_bIsValid;
    }

    /**
      * Sets an indication about whether the specified config requires a restart of the service.
      *
      * @param i_bRequiresRestart  indicates whether the update of the config requires a restart of the service or not
      */
    public void setRequiresRestart( boolean i_bRequiresRestart ,
                                    Locale  i_locale
                                  )
    {
        m_bRequiresRestart = i_bRequiresRestart;
    }

    /**
      * Gets an indication about whether the specific config requires a restart of the service.
      *
      * @return true if the config requires a restart of the service, false otherwise
      */
    public boolean getRequiresRestart( Locale i_locale )
    {
        return m_bRequiresRestart;
    }

    /**
     * Creates a new config string property value.
     * 
     * @param i_sValue   the string value 
     * @return the new config string property value
     */
    public IConfigPropertyValue.IStringValue newConfigPropertyValue( String i_sValue )
    {
        // The created value is only returned, not attached to this node. The caller must pass it
        // to setConfigPropertyValue.
        return new ConfigPropertyValue.StringValue( i_sValue );
    }
    
    /**
     * Creates a new config integer property value.
     * 
     * @param i_nValue   the integer value 
     * @return the new config integer property value
     */
    public IConfigPropertyValue.IIntValue newConfigPropertyValue( int i_nValue )
    {
        return new ConfigPropertyValue.IntValue( i_nValue );
    }
    
    /**
     * Creates a new config double property value.
     * @param i_value   the double value 
     * @return the new config double property value
     */
    public IConfigPropertyValue.IDoubleValue newConfigPropertyValue( double i_value )
    {
        return new ConfigPropertyValue.DoubleValue( i_value );
    }
    
    /**
     * These keys name the sections of the stream. initialize and fillInSerializer must use the
     * same keys, and serialized data depends on them.
     */
    private static final String CONFIG_NODE_CLASS_ID                = "CVN";
    private static final String CHILD_NODES_KEY_STR                 = "CN";
    private static final String CONFIG_PROP_VALUE_KEY_STR           = "VA";
    private static final String IS_VALID_KEY_STR                    = "IV";
    private static final String REQUIRES_RESTART_KEY_STR            = "RR";

    /**
     * TreeMap keeps child names sorted, which fixes both the serialization order and the order of
     * getChildNodeNames.
     */
    private Map                  m_mapChildNodes        = new TreeMap();
    private IConfigPropertyValue m_configPropertyValue  = null;
    /**
     * A new node starts as valid and as requiring a restart until told otherwise.
     */
    private boolean              m_bIsValid             = true;
    private boolean              m_bRequiresRestart     = true;

    /**
     * The logger is keyed on this class. The class is looked up by name once and cached in
     * configValidationNodeClass.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(ConfigValidationNode.configValidationNodeClass == null ? (ConfigValidationNode.configValidationNodeClass = loadClass("com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ConfigValidationNode")) : ConfigValidationNode.configValidationNodeClass);

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A failed lookup is rethrown as an Error, so it surfaces during class initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class configValidationNodeClass;
}
