package com.torvevia.ras21.servercore.common.except;

/**
 * This class describes the root cause identifiers associated with the exceptions of the ServerCore package.
 * <p>
 * Each root cause identifier has a prefix identifying the component it belongs to and an identifier which must be unique
 * within the component. This prefix is not used in the set up of a ServerCoreException as well as in this class.
 * Usually, the identifier keeps the label of the component. <strong> Example:</strong> RCIMEC2000 which means "the root
 * cause identifier number 2000 in the component MainEngineCore".
 * <p>
 */

public class RootCauseIdentifiers
{
   /** Could not load trace service */
   public static final String RCIRASJ1000 = "RCIRASJ1000";
   /** The trace filename value is invalid */
   public static final String RCIRASJ1001 = "RCIRASJ1001";
   /** The trace file directory value is invalid */
   public static final String RCIRASJ1002 = "RCIRASJ1002";
   /** Could not instantiate the listener location provider */
   public static final String RCIRASJ1020 = "RCIRASJ1020";
   /** Could not instantiate the listener location provider */
   public static final String RCIRASJ1021 = "RCIRASJ1021";
   /** Error while creating a provider file */
   public static final String RCIRASJ1300 = "RCIRASJ1300";
   /** Invalid CPU usage counter type */
   public static final String RCIRASJ1301 = "RCIRASJ1301";
   /** Could not execute os specific command */
   public static final String RCIRASJ1320 = "RCIRASJ1320";
   /** Could not execute os specific command - timeout */
   public static final String RCIRASJ1321 = "RCIRASJ1321";
   /** Could not find the expected property */
   public static final String RCIRASJ1322 = "RCIRASJ1322";
   /** Unable to find a property with the specified name */
   public static final String RCIRASJ1323 = "RCIRASJ1323";
   /** Could not read the system clock tick */
   public static final String RCIRASJ1330 = "RCIRASJ1330";
   /** Could not load resource configuration file */
   public static final String RCIRASJ1360 = "RCIRASJ1360";
   /** Null resource class name */
   public static final String RCIRASJ1361 = "RCIRASJ1361";
   /** Could not load an OSransactionFactory */
   public static final String RCIRASJ1362 = "RCIRASJ1362";
   /** Could not load an HTTPTransactionFactory */
   public static final String RCIRASJ1363 = "RCIRASJ1363";
   /** Could not load an SMTPTransactionFactory */
   public static final String RCIRASJ1364 = "RCIRASJ1364";
   /** Could not load an FTPTransactionFactory */
   public static final String RCIRASJ1365 = "RCIRASJ1365";
   /** Could not load an FSTransactionFactory */
   public static final String RCIRASJ1366 = "RCIRASJ1366";
   /** null polling type in the resource configuration file */
   public static final String RCIRASJ1367 = "RCIRASJ1367";
   /** null polling delay in the resource configuration file */
   public static final String RCIRASJ1368 = "RCIRASJ1368";
   /** Null resource class name */
   public static final String RCIRASJ1369 = "RCIRASJ1369";
   /** Could not get length */
   public static final String RCIRASJ1370 = "RCIRASJ1370";
   /** Could not create job information factory */
   public static final String RCIRASJ1380 = "RCIRASJ1380";
   /** Could find the current process PID */
   public static final String RCIRASJ1381 = "RCIRASJ1381";
   /** The extensible trace system is shutting down */
   public static final String RCIRASJ1500 = "RCIRASJ1500";
   /** The file is not compressed or already being processed by someone else. */
   public static final String RCIRASJ1520 = "RCIRASJ1520";
   /** Failled to save the file */
   public static final String RCIRASJ1521 = "RCIRASJ1521";
   /** Could not initialize the log4j system */
   public static final String RCIRASJ1522 = "RCIRASJ1522";
   /** Failed to get the trace file directory */
   public static final String RCIRASJ1523 = "RCIRASJ1523";
   /** Failed to background saving module. */
   public static final String RCIRASJ1524 = "RCIRASJ1524";
   /** Could not initialize the trace service */
   public static final String RCIRASJ1525 = "RCIRASJ1525";
   /** Failed to initialize the error and access file appenders */
   public static final String RCIRASJ1526 = "RCIRASJ1526";
   /** Could not generate the trace output file name */
   public static final String RCIRASJ1527 = "RCIRASJ1527";
   /** Could not reinitialize the trace service */
   public static final String RCIRASJ1528 = "RCIRASJ1528";
   /** Failed to initialize the trace parser */
   public static final String RCIRASJ1529 = "RCIRASJ1529";
   /** The tracing service is shutting down */
   public static final String RCIRASJ1530 = "RCIRASJ1530";
   /** Invalid trace file size */
   public static final String RCIRASJ1531 = "RCIRASJ1531";
   /** Invalid trace parser name */
   public static final String RCIRASJ1532 = "RCIRASJ1532";
   /** Invalid trace order name */
   public static final String RCIRASJ1533 = "RCIRASJ1533";
   /** No trace file mode specified */
   public static final String RCIRASJ1534 = "RCIRASJ1534";
   /** The header is not readable */
   public static final String RCIRASJ1535 = "RCIRASJ1535";
   /** Failed to read a node from the io buffer */
   public static final String RCIRASJ1540 = "RCIRASJ1540";
   /** Alocation error */
   public static final String RCIRASJ1541 = "RCIRASJ1541";
   /** The buffer does not exist */
   public static final String RCIRASJ1542 = "RCIRASJ1542";
   /** Invalid list position */
   public static final String RCIRASJ1543 = "RCIRASJ1543";
   /** Failed to load the parser */
   public static final String RCIRASJ1544 = "RCIRASJ1544";
   /** Could not parse the file properly */
   public static final String RCIRASJ1545 = "RCIRASJ1545";
   /** The file is not a trace file */
   public static final String RCIRASJ1546 = "RCIRASJ1546";
   /** Failed to open the file */
   public static final String RCIRASJ1547 = "RCIRASJ1547";
   /** Failed to close the file */
   public static final String RCIRASJ1548 = "RCIRASJ1548";
   /** Failed to load a parser */
   public static final String RCIRASJ1549 = "RCIRASJ1549";
   /** Invalid trace file version */
   public static final String RCIRASJ1550 = "RCIRASJ1550";
   /** Failed to initialize the internal parsers */
   public static final String RCIRASJ1551 = "RCIRASJ1551";
   /** Could not create the newly configured buffer */
   public static final String RCIRASJ2000 = "RCIRASJ2000";
   /** Failed to initialize the configuration manager */
   public static final String RCIRASJ2001 = "RCIRASJ2001";
   /** Failed to step forward the initialization phase. */
   public static final String RCIRASJ2002 = "RCIRASJ2002";
   /** Failed to step back the initialization phase */
   public static final String RCIRASJ2003 = "RCIRASJ2003";
   /** Could not read the value of a configuration item from the registry */
   public static final String RCIRASJ2004 = "RCIRASJ2004";
   /** Unable to locate the initialization chain configuration file */
   public static final String RCIRASJ2005 = "RCIRASJ2005";
   /** The initialization chain configuration file is empty */
   public static final String RCIRASJ2006 = "RCIRASJ2006";
   /** The initialization chain configuration file is not valid */
   public static final String RCIRASJ2007 = "RCIRASJ2007";
   /** Failed to load the initialization chain configuration file */
   public static final String RCIRASJ2008 = "RCIRASJ2008";
   /** Cannot find the named setup item */
   public static final String RCIRASJ2009 = "RCIRASJ2009";
   /** Failed to save the value of the setup item */
   public static final String RCIRASJ2010 = "RCIRASJ2010";
   /** Cannot find the specified key value */
   public static final String RCIRASJ2011 = "RCIRASJ2011";
   /** The configurable object has no configuration reader */
   public static final String RCIRASJ3040 = "RCIRASJ3040";
   /** Cannot parse the configuration file */
   public static final String RCIRASJ3300 = "RCIRASJ3300";
   /** Error in the if notation */
   public static final String RCIRASJ3301 = "RCIRASJ3301";
   /** Could not load the configurable object class */
   public static final String RCIRASJ3520 = "RCIRASJ3520";
   /** Null section class name */
   public static final String RCIRASJ3560 = "RCIRASJ3560";
   /** Failed to set the configuration filename */
   public static final String RCIRASJ3580 = "RCIRASJ3580";
   /** Could not open the configuration file */
   public static final String RCIRASJ3581 = "RCIRASJ3581";
   /** Could not read the configuration file */
   public static final String RCIRASJ3582 = "RCIRASJ3582";
   /** Failed to open the document builder factory */
   public static final String RCIRASJ3583 = "RCIRASJ3583";
   /** Failed to configure the document builder factory */
   public static final String RCIRASJ3584 = "RCIRASJ3584";
   /** Could not open the low level configuration parser */
   public static final String RCIRASJ3585 = "RCIRASJ3585";
   /** Could not parse the configuration file */
   public static final String RCIRASJ3586 = "RCIRASJ3586";
   /** Configuration parsing error */
   public static final String RCIRASJ3588 = "RCIRASJ3588";
   /** Unable to read a configuration parameter with a name of null */
   public static final String RCIRASJ3589 = "RCIRASJ3589";
   /** Could not open the empty configuration file */
   public static final String RCIRASJ3591 = "RCIRASJ3591";
   /** Failed to write the configuration file */
   public static final String RCIRASJ3592 = "RCIRASJ3592";
   /** Element to save is null */
   public static final String RCIRASJ3594 = "RCIRASJ3594";
   /** Could not find the given section in the list */
   public static final String RCIRASJ3595 = "RCIRASJ3595";
   /** Could not instantiate transient section */
   public static final String RCIRASJ3596 = "RCIRASJ3596";
   /** Failed to transform the results of the XSL transformation. */
   public static final String RCIRASJ3597 = "RCIRASJ3597";
   /** Error while attempting to visit a file system resource */
   public static final String RCIRASJ4000 = "RCIRASJ4000";
   /** The output stream failed to close */
   public static final String RCIRASJ4001 = "RCIRASJ4001";
   /** The temporary file factory provider is null */
   public static final String RCIRASJ4002 = "RCIRASJ4002";
   /** Failed to dispatch an event via documents */
   public static final String RCIRASJ4020 = "RCIRASJ4020";
   /** Failed to dispatch an event via streams */
   public static final String RCIRASJ4021 = "RCIRASJ4021";
   /** Failed to dispatch an event via streams */
   public static final String RCIRASJ4022 = "RCIRASJ4022";
   /** Failed to pump the transaction */
   public static final String RCIRASJ4060 = "RCIRASJ4060";
   /** Substream number is lower than 1 */
   public static final String RCIRASJ4061 = "RCIRASJ4061";
   /** Could not commit the structure factory */
   public static final String RCIRASJ4062 = "RCIRASJ4062";
   /** Could not get input */
   public static final String RCIRASJ4063 = "RCIRASJ4063";
   /** Could not restore depth */
   public static final String RCIRASJ4064 = "RCIRASJ4064";
   /** Could not commit the entire pump live copy */
   public static final String RCIRASJ4065 = "RCIRASJ4065";
   /** Could not get input */
   public static final String RCIRASJ4066 = "RCIRASJ4066";
   /** Could not restore depth */
   public static final String RCIRASJ4067 = "RCIRASJ4067";
   /** Could not commit the body to its parent */
   public static final String RCIRASJ4068 = "RCIRASJ4068";
   /** Could not get input */
   public static final String RCIRASJ4069 = "RCIRASJ4069";
   /** Could not commit the final structure pump */
   public static final String RCIRASJ4070 = "RCIRASJ4070";
   /** Could not get the input structure */
   public static final String RCIRASJ4071 = "RCIRASJ4071";
   /** Could not commit the part's header */
   public static final String RCIRASJ4072 = "RCIRASJ4072";
   /** Could not restore depth */
   public static final String RCIRASJ4073 = "RCIRASJ4073";
   /** Could not commit the structure pump */
   public static final String RCIRASJ4074 = "RCIRASJ4074";
   /** Could not get input structure */
   public static final String RCIRASJ4075 = "RCIRASJ4075";
   /** Could not commit the enhanced body pump */
   public static final String RCIRASJ4076 = "RCIRASJ4076";
   /** Could not get input structure */
   public static final String RCIRASJ4077 = "RCIRASJ4077";
   /** Could not commit the enhanced body pump */
   public static final String RCIRASJ4078 = "RCIRASJ4078";
   /** Could not commit the enhanced transaction pump */
   public static final String RCIRASJ4079 = "RCIRASJ4079";
   /** Could not commit structure factory */
   public static final String RCIRASJ4080 = "RCIRASJ4080";
   /** Substream number is lower than 1 */
   public static final String RCIRASJ4081 = "RCIRASJ4081";
   /** Error while transaction helper parsing email headers */
   public static final String RCIRASJ4500 = "RCIRASJ4500";
   /** The email header has no (or is empty) email addresses and allowemptyheader property has not been seted */
   public static final String RCIRASJ4501 = "RCIRASJ4501";
   /** The reader did not initialize properly */
   public static final String RCIRASJ5000 = "RCIRASJ5000";
   /** Multiple nodes were encoutered within a leaf only context */
   public static final String RCIRASJ5001 = "RCIRASJ5001";
   /** An arbitrary XML structure could be extracted from the given node */
   public static final String RCIRASJ5002 = "RCIRASJ5002";
   /** The XDM structure could not be parsed properly */
   public static final String RCIRASJ5003 = "RCIRASJ5003";
   /** The configured dispatcher class is null */
   public static final String RCIRASJ5004 = "RCIRASJ5004";
   /** Failed to instantiate the user defined event dispatcher */
   public static final String RCIRASJ5005 = "RCIRASJ5005";
   /** Could not build the ouput object */
   public static final String RCIRASJ5006 = "RCIRASJ5006";
   /** The parser does not validate XML name inputs */
   public static final String RCIRASJ5007 = "RCIRASJ5007";
   /** Could not read another stream from the iterator */
   public static final String RCIRASJ5008 = "RCIRASJ5008";
   /** Failed to release the top level buffer */
   public static final String RCIRASJ5009 = "RCIRASJ5009";
   /** Failed to read a node from the io buffer */
   public static final String RCIRASJ5010 = "RCIRASJ5010";
   /** Could not build the output object */
   public static final String RCIRASJ5011 = "RCIRASJ5011";
   /** Elements may only be enclosed in the top-most scope */
   public static final String RCIRASJ5012 = "RCIRASJ5012";
   /** Could not initialize the MIME parser */
   public static final String RCIRASJ5013 = "RCIRASJ5013";
   /** Could not initialize the HTTP parser */
   public static final String RCIRASJ5014 = "RCIRASJ5014";
   /** The XDM structure contains no valid nodes */
   public static final String RCIRASJ5015 = "RCIRASJ5015";
   /** Could not close the top level node */
   public static final String RCIRASJ5016 = "RCIRASJ5016";
   /** Could not close the top level node */
   public static final String RCIRASJ5017 = "RCIRASJ5017";
   /** The XDM structure contains an instruction node with a target but no data */
   public static final String RCIRASJ5018 = "RCIRASJ5018";
   /** The instruction contains no target and no data */
   public static final String RCIRASJ5019 = "RCIRASJ5019";
   /** Events did not clean up properly */
   public static final String RCIRASJ5020 = "RCIRASJ5020";
   /** The duplicate could not be completed properly */
   public static final String RCIRASJ5021 = "RCIRASJ5021";
   /** The creation of the buffer handle failed. */
   public static final String RCIRASJ5022 = "RCIRASJ5022";
   /** The reader could not pump the input structure */
   public static final String RCIRASJ5023 = "RCIRASJ5023";
   /** The module is not ready to communicate */
   public static final String RCIRASJ5024 = "RCIRASJ5024";
   /** Could not build the final output structure */
   public static final String RCIRASJ5025 = "RCIRASJ5025";
   /** Failed to synchronize the remote buffer's content with this buffer. */
   public static final String RCIRASJ5026 = "RCIRASJ5026";
   /** Cannot add a stream until the previous stream has been closed. */
   public static final String RCIRASJ5027 = "RCIRASJ5027";
   /** The concatenated buffer rewinders do not depend on the concat sub streams. */
   public static final String RCIRASJ5028 = "RCIRASJ5028";
   /** Content type parameters exceeds the maximum length */
   public static final String RCIRASJ5029 = "RCIRASJ5029";
   /** Failed to reorganize the sub streams into a linked list. */
   public static final String RCIRASJ5030 = "RCIRASJ5030";
   /** Could not get a duplicate of the sub stream. */
   public static final String RCIRASJ5031 = "RCIRASJ5031";
   /** Failed to add the sub stream to the linked list. */
   public static final String RCIRASJ5032 = "RCIRASJ5032";
   /** Stream closed. */
   public static final String RCIRASJ5033 = "RCIRASJ5033";
   /** The sub streams of a concat data stream cannot be detached. */
   public static final String RCIRASJ5034 = "RCIRASJ5034";
   /** Failed to initialize the buffer. */
   public static final String RCIRASJ5035 = "RCIRASJ5035";
   /** Failed to determine the concat data stream's available bytes. */
   public static final String RCIRASJ5036 = "RCIRASJ5036";
   /** The data block size provided by the stream are not as expected. */
   public static final String RCIRASJ5037 = "RCIRASJ5037";
   /** Failed to skip to the next block of data */
   public static final String RCIRASJ5038 = "RCIRASJ5038";
   /** Failed to open the concat stream's sub stream */
   public static final String RCIRASJ5039 = "RCIRASJ5039";
   /** Stream closed. */
   public static final String RCIRASJ5040 = "RCIRASJ5040";
   /** The sub streams of a concat data stream cannot be detached. */
   public static final String RCIRASJ5041 = "RCIRASJ5041";
   /** Failed to determine the concat data stream's available bytes. */
   public static final String RCIRASJ5042 = "RCIRASJ5042";
   /** The data block size provided by the stream are not as expected. */
   public static final String RCIRASJ5043 = "RCIRASJ5043";
   /** Failed to skip to the next block of data */
   public static final String RCIRASJ5044 = "RCIRASJ5044";
   /** Failed to open the concat stream's sub stream */
   public static final String RCIRASJ5045 = "RCIRASJ5045";
   /** Stream closed. */
   public static final String RCIRASJ5046 = "RCIRASJ5046";
   /** The sub streams of a concat data stream cannot be detached. */
   public static final String RCIRASJ5047 = "RCIRASJ5047";
   /** Stream closed. */
   public static final String RCIRASJ5048 = "RCIRASJ5048";
   /** The sub streams of a concat data stream cannot be detached. */
   public static final String RCIRASJ5049 = "RCIRASJ5049";
   /** The params instruction did not provide enough parameters for the content type. */
   public static final String RCIRASJ5050 = "RCIRASJ5050";
   /** Failed to open the peeked sub stream. */
   public static final String RCIRASJ5051 = "RCIRASJ5051";
   /** Could not parse the final structure. */
   public static final String RCIRASJ5052 = "RCIRASJ5052";
   /** Could not set the concat request's sub buffer. */
   public static final String RCIRASJ5053 = "RCIRASJ5053";
   /** Failed to get the top level request. */
   public static final String RCIRASJ5054 = "RCIRASJ5054";
   /** The sub streams of a concat data stream cannot be detached. */
   public static final String RCIRASJ5055 = "RCIRASJ5055";
   /** The sub streams of a concat data stream cannot be detached. */
   public static final String RCIRASJ5056 = "RCIRASJ5056";
   /** Failed to add a sub stream, the concat data stream cannot hold another sub stream. */
   public static final String RCIRASJ5057 = "RCIRASJ5057";
   /** Could not propagate the depth information to the sub module. */
   public static final String RCIRASJ5058 = "RCIRASJ5058";
   /** Could not initialize the HTTP chunk parser pump */
   public static final String RCIRASJ5059 = "RCIRASJ5059";
   /** Failed to set the internal files's UID */
   public static final String RCIRASJ5060 = "RCIRASJ5060";
   /** Failed to set the internal files's GID */
   public static final String RCIRASJ5061 = "RCIRASJ5061";
   /** Failed to get the internal files's UID */
   public static final String RCIRASJ5062 = "RCIRASJ5062";
   /** Failed to get the internal files's GID */
   public static final String RCIRASJ5063 = "RCIRASJ5063";
   /** Could not apply the initial convertions to the given body */
   public static final String RCIRASJ5064 = "RCIRASJ5064";
   /** Could not add a recognized transformation to the pipeline */
   public static final String RCIRASJ5065 = "RCIRASJ5065";
   /** Ambiguity detected while searching for the requested transformation */
   public static final String RCIRASJ5066 = "RCIRASJ5066";
   /** There does not exist a transformation for the requested type */
   public static final String RCIRASJ5067 = "RCIRASJ5067";
   /** Could not apply the appropriate transformation to the given body */
   public static final String RCIRASJ5068 = "RCIRASJ5068";
   /** Could not apply the given transformation */
   public static final String RCIRASJ5069 = "RCIRASJ5069";
   /** Could not retrieve the next modifier to apply */
   public static final String RCIRASJ5070 = "RCIRASJ5070";
   /** Could not apply the given transformation to the input body */
   public static final String RCIRASJ5071 = "RCIRASJ5071";
   /** Could not create a new output buffer for the given modifier */
   public static final String RCIRASJ5072 = "RCIRASJ5072";
   /** Could not apply the given modifier */
   public static final String RCIRASJ5073 = "RCIRASJ5073";
   /** Could not retrieve the modifiers for the given type */
   public static final String RCIRASJ5074 = "RCIRASJ5074";
   /** Could not retrieve the first possible modifier */
   public static final String RCIRASJ5075 = "RCIRASJ5075";
   /** Could not create the input buffer for the given transformation */
   public static final String RCIRASJ5076 = "RCIRASJ5076";
   /** Could not initialize the simple body generator */
   public static final String RCIRASJ5077 = "RCIRASJ5077";
   /** Could not retrieve the apropriate configuration for the given type */
   public static final String RCIRASJ5078 = "RCIRASJ5078";
   /** The current type definition does not support descendents clearing */
   public static final String RCIRASJ5079 = "RCIRASJ5079";
   /** The given data type has not been registered with this configuration */
   public static final String RCIRASJ5080 = "RCIRASJ5080";
   /** Unable to create a copy of the given code body */
   public static final String RCIRASJ5081 = "RCIRASJ5081";
   /** Could not retrieve the code body for the given bytecode */
   public static final String RCIRASJ5082 = "RCIRASJ5082";
   /** Could not generate template with poolable interfaces */
   public static final String RCIRASJ5083 = "RCIRASJ5083";
   /** There is no suitable factory for the given transformation */
   public static final String RCIRASJ5084 = "RCIRASJ5084";
   /** The type does not support arrays */
   public static final String RCIRASJ5085 = "RCIRASJ5085";
   /** The type is not numeric */
   public static final String RCIRASJ5086 = "RCIRASJ5086";
   /** The type is not signed */
   public static final String RCIRASJ5087 = "RCIRASJ5087";
   /** The type has no finite range */
   public static final String RCIRASJ5088 = "RCIRASJ5088";
   /** The type has no limits */
   public static final String RCIRASJ5089 = "RCIRASJ5089";
   /** The type definition is not initialized. */
   public static final String RCIRASJ5090 = "RCIRASJ5090";
   /** The primitive attributes of the type are not initialized. */
   public static final String RCIRASJ5091 = "RCIRASJ5091";
   /** There is no mapping for this byte code */
   public static final String RCIRASJ5092 = "RCIRASJ5092";
   /** The type information is missing */
   public static final String RCIRASJ5093 = "RCIRASJ5093";
   /** The given transformation is already configured */
   public static final String RCIRASJ5094 = "RCIRASJ5094";
   /** The configuration does not define the given data type. */
   public static final String RCIRASJ5095 = "RCIRASJ5095";
   /** This type definition does not support descendents clearing. */
   public static final String RCIRASJ5096 = "RCIRASJ5096";
   /** The given bytecode is already mapped to a different type. */
   public static final String RCIRASJ5097 = "RCIRASJ5097";
   /** An invalid base definition has been changed. */
   public static final String RCIRASJ5098 = "RCIRASJ5098";
   /** Could not generate poolable interface */
   public static final String RCIRASJ5099 = "RCIRASJ5099";
   /** The byte code is not supported.s */
   public static final String RCIRASJ5100 = "RCIRASJ5100";
   /** A byte code already exists for the given classname */
   public static final String RCIRASJ5101 = "RCIRASJ5101";
   /** There is no mapping for the given type */
   public static final String RCIRASJ5102 = "RCIRASJ5102";
   /** There is no mapping for the given class name */
   public static final String RCIRASJ5103 = "RCIRASJ5103";
   /** Could not generate a poolable type */
   public static final String RCIRASJ5104 = "RCIRASJ5104";
   /** Failed to generate a class implementing the required interface. */
   public static final String RCIRASJ5105 = "RCIRASJ5105";
   /** Failed to liberate a service's events. */
   public static final String RCIRASJ5106 = "RCIRASJ5106";
   /** Failed to liberate an event's sub events. */
   public static final String RCIRASJ5107 = "RCIRASJ5107";
   /** Failed to handle all of the sub events. */
   public static final String RCIRASJ5108 = "RCIRASJ5108";
   /** Could not release some of the sub event's content. */
   public static final String RCIRASJ5109 = "RCIRASJ5109";
   /** Could not finish handling the sub event, some elements should be cleared. */
   public static final String RCIRASJ5110 = "RCIRASJ5110";
   /** An unhandled type has been encountered. */
   public static final String RCIRASJ5111 = "RCIRASJ5111";
   /** The factory is fully initialized. */
   public static final String RCIRASJ5112 = "RCIRASJ5112";
   /** The factory cannot be modified during service generation. */
   public static final String RCIRASJ5113 = "RCIRASJ5113";
   /** The size of the factory registry is too large. */
   public static final String RCIRASJ5114 = "RCIRASJ5114";
   /** Type name is not allowed. */
   public static final String RCIRASJ5115 = "RCIRASJ5115";
   /** Self referencing data types are not allowed. */
   public static final String RCIRASJ5116 = "RCIRASJ5116";
   /** Could not create a lock for the given node */
   public static final String RCIRASJ5117 = "RCIRASJ5117";
   /** Could not remove the given node */
   public static final String RCIRASJ5118 = "RCIRASJ5118";
   /** Could not append a child to the given node */
   public static final String RCIRASJ5119 = "RCIRASJ5119";
   /** Could not set the given node's value */
   public static final String RCIRASJ5120 = "RCIRASJ5120";
   /** Could not save the final configuration */
   public static final String RCIRASJ5121 = "RCIRASJ5121";
   /** Failed to recycle the use counter */
   public static final String RCIRASJ5122 = "RCIRASJ5122";
   /** The current node does not provide a writable structure that closely relates to the mime representation of the section
       headers. */
   public static final String RCIRASJ5123 = "RCIRASJ5123";
   /** Could not open the mime structure according to the section specification. */
   public static final String RCIRASJ5124 = "RCIRASJ5124";
   /** The section's mime writer could not be created */
   public static final String RCIRASJ5125 = "RCIRASJ5125";
   /** Could not open the section's variable */
   public static final String RCIRASJ5126 = "RCIRASJ5126";
   /** The value for the specified variable does not match its definition */
   public static final String RCIRASJ5127 = "RCIRASJ5127";
}
