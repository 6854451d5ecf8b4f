/*
 * Dispatches incoming CORBA requests for the IProcessingSubsystem interface to the operations a
 * subclass implements. The ORB hands each request to _invoke with its operation name, which finds
 * the name by binary search in a sorted table and passes the request stream to a private
 * per-operation method. Each such method reads the in and inout arguments in declaration order,
 * calls the abstract operation, then writes the return value and the inout and out values into a
 * reply in a fixed order the caller must read back the same way. A PSSAdapterException becomes an
 * exception reply; shutdown, stop and usesGenericCache have no such handler.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Generated from IDL interface "IProcessingSubsystem".
 */

public abstract class IProcessingSubsystemPOA extends Servant implements InvokeHandler, IProcessingSubsystemOperations {

    /**
     * Gets this servant's object reference from the Servant base class and narrows it with
     * IProcessingSubsystemHelper, so callers receive a typed IProcessingSubsystem rather than a
     * plain CORBA Object.
     */
    public IProcessingSubsystem _this() {
        return IProcessingSubsystemHelper.narrow(super._this_object());
    }


    /**
     * Same as the no-argument form, but the reference is obtained through the given ORB instead of
     * the one already associated with the servant.
     */
    public IProcessingSubsystem _this( ORB orb ) {
        return IProcessingSubsystemHelper.narrow(super._this_object(orb));
    }


    /**
     * The only repository id this servant claims; _all_interfaces hands out this same array
     * instance, so anything written into it is seen by every later caller.
     */
    final static String[] objectIds = {
        "IDL:JavaBridge/IProcessingSubsystem:1.0",
    };


    /**
     * Both arguments are ignored, so every object this servant incarnates reports the same single
     * interface.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return objectIds;
    }

    /**
     * Maps the operation name to an index, then the switch turns that index into a call to the
     * matching private invoke method, which builds and returns the reply stream.
     */
    public OutputStream _invoke(String opName, InputStream _input, ResponseHandler handler) {

        // Must stay sorted in String.compareTo order or the binary search misses entries, and each
        // name's position must equal its case label in the switch below. Adding an operation means
        // inserting it at its sorted place and renumbering every later case. The array is rebuilt
        // on every call.
        final String[] operationNames = new String[] { "configurationHasChanged", "getAuditingInfo", "getConfigPropertyInfos", "getDocumentProcessorProperties", "getFinalAuditEvents", "getInfoStoreQueryStrings", "getLibTypeDescription", "initialize", "interpretProcessing", "newDocumentProcessor", "newGenericCacheKeyProvider", "newProcessingResultCache", "processRequestStatic", "requestIsFinished", "shutdown", "stop", "usesGenericCache", "validateConfigProperty" };


        // Do a binary search through the operations
        int first  = 0;
        // Upper bound is exclusive, so the search covers the half-open range from first up to but
        // not including last.
        int last   = operationNames.length;
        // Stays -1 when no name matches, which sends control to the default branch of the switch.
        int cur    = -1;
        while (first < last) {
            // Example for "stop" with 18 names: index 9 "newDocumentProcessor" is smaller, so
            // first becomes 10; index 14 "shutdown" is smaller ('h' before 't'), so first becomes
            // 15; index 16 "usesGenericCache" is larger, so last becomes 16; index 15 is "stop",
            // so cur is 15. With first and last at most 18, the sum cannot overflow.
            int curTest = (first + last) / 2;

            // compareTo is case-sensitive, so a name that differs only in letter case, such as
            // "Stop", finds no match.
            int compareTest = operationNames[curTest].compareTo(opName);
            if (compareTest == 0) {
                // Matched it!
                cur = curTest;
                break;
            } else if (compareTest > 0) {
                // curTest is later in the array than opName
                last = curTest;
            } else {
                // curTest is earlier in the array than opName
                first = curTest + 1;
            }
        }

        // Invoke the matching operation
        switch (cur) {
            // Each case number is the index of that operation's name in operationNames.
            case  0:
                return invokeConfigurationHasChanged(_input, handler);
            case  1:
                return invokeGetAuditingInfo(_input, handler);
            case  2:
                return invokeGetConfigPropertyInfos(_input, handler);
            case  3:
                return invokeGetDocumentProcessorProperties(_input, handler);
            case  4:
                return invokeGetFinalAuditEvents(_input, handler);
            case  5:
                return invokeGetInfoStoreQueryStrings(_input, handler);
            case  6:
                return invokeGetLibTypeDescription(_input, handler);
            case  7:
                return invokeInitialize(_input, handler);
            case  8:
                return invokeInterpretProcessing(_input, handler);
            case  9:
                return invokeNewDocumentProcessor(_input, handler);
            case  10:
                return invokeNewGenericCacheKeyProvider(_input, handler);
            case  11:
                return invokeNewProcessingResultCache(_input, handler);
            case  12:
                return invokeProcessRequestStatic(_input, handler);
            case  13:
                return invokeRequestIsFinished(_input, handler);
            case  14:
                return invokeShutdown(_input, handler);
            case  15:
                return invokeStop(_input, handler);
            case  16:
                return invokeUsesGenericCache(_input, handler);
            case  17:
                return invokeValidateConfigProperty(_input, handler);
            // An unknown operation name raises the BAD_OPERATION system exception instead of
            // producing a reply.
            default:
                // No match - bad operation!
                throw new BAD_OPERATION();

        }
    }

    // Operation configurationHasChanged
    private OutputStream invokeConfigurationHasChanged(InputStream _input, ResponseHandler handler) {
        // configurationHasChanged takes no arguments, so the input stream is not read and the
        // normal reply has an empty body.
        OutputStream _output = null;
        try {
            // Invoke the operation
            configurationHasChanged();
            // Create the reply
            _output = handler.createReply();


        } catch (PSSAdapterException ex) {
            // The operation throws before createReply runs, so this is the only reply created.
            // Marshalling the exception with PSSAdapterExceptionHelper lets the caller receive it
            // as the declared user exception instead of a system error.
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        // Holds either the normal reply or the exception reply; both branches assign it before
        // this point.
        return _output;
    }


    // Operation getAuditingInfo
    private OutputStream invokeGetAuditingInfo(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();


            // Output arguments
            BooleanHolder argHolder1 = new BooleanHolder();
            // Out holders start at their defaults, false and 0. If the operation leaves one unset,
            // that default is what goes into the reply.
            IntHolder argHolder2 = new IntHolder();


            // Invoke the operation
            getAuditingInfo(arg0, argHolder1, argHolder2);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            _output.write_boolean(argHolder1.value);
            // write_long writes a 32-bit CORBA long, matching Java int. The reply carries the
            // boolean first and the int second, in parameter order.
            _output.write_long(argHolder2.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation getConfigPropertyInfos
    private OutputStream invokeGetConfigPropertyInfos(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            boolean arg0 = _input.read_boolean();
            // Arguments must be read in exactly the order the caller wrote them. The two booleans
            // share a type, so swapping these reads would silently exchange their values instead
            // of failing.
            boolean arg1 = _input.read_boolean();
            String arg2 = _input.read_wstring();


            // Output arguments
            StringHolder argHolder3 = new StringHolder();


            // Invoke the operation
            getConfigPropertyInfos(arg0, arg1, arg2, argHolder3);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            WireObjectStrHelper.write(_output, argHolder3.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation getDocumentProcessorProperties
    private OutputStream invokeGetDocumentProcessorProperties(InputStream _input, ResponseHandler handler) {
        // Takes one wide-string key and returns a single out value, written with
        // WireObjectStrHelper rather than write_wstring.
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();


            // Output arguments
            StringHolder argHolder1 = new StringHolder();


            // Invoke the operation
            getDocumentProcessorProperties(arg0, argHolder1);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            WireObjectStrHelper.write(_output, argHolder1.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation getFinalAuditEvents
    private OutputStream invokeGetFinalAuditEvents(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = WireObjectStrHelper.read(_input);
            String arg1 = _input.read_wstring();
            // The byte buffer is read through BinaryBufferHelper, the same helper that writes such
            // buffers in processRequestStatic.
            byte[] arg2 = BinaryBufferHelper.read(_input);
            boolean arg3 = _input.read_boolean();
            String arg4 = WireObjectStrHelper.read(_input);
            // An inout argument: the holder is filled from the request, the operation may replace
            // its value, and the possibly changed value goes back in the reply.
            BooleanHolder argHolder5 = new BooleanHolder(); argHolder5.value = _input.read_boolean();
            StringHolder argHolder6 = new StringHolder(); argHolder6.value = _input.read_wstring();


            // Output arguments
            StringHolder argHolder7 = new StringHolder();


            // Invoke the operation
            getFinalAuditEvents(arg0, arg1, arg2, arg3, arg4, argHolder5, argHolder6, argHolder7);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            _output.write_boolean(argHolder5.value);
            // Reply order is the two inout values first, in parameter order, followed by the
            // single out value.
            _output.write_wstring(argHolder6.value);
            WireObjectStrHelper.write(_output, argHolder7.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation getInfoStoreQueryStrings
    private OutputStream invokeGetInfoStoreQueryStrings(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();


            // Output arguments
            StringHolder argHolder1 = new StringHolder();


            // Invoke the operation
            getInfoStoreQueryStrings(arg0, argHolder1);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            _output.write_wstring(argHolder1.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation getLibTypeDescription
    private OutputStream invokeGetLibTypeDescription(InputStream _input, ResponseHandler handler) {
        // Returns its result as the operation's return value rather than through holders, so the
        // reply holds one wide string.
        OutputStream _output = null;
        try {

            // Input arguments
            boolean arg0 = _input.read_boolean();
            boolean arg1 = _input.read_boolean();
            String arg2 = _input.read_wstring();


            // Invoke the operation
            String result = getLibTypeDescription(arg0, arg1, arg2);
            // Create the reply
            _output = handler.createReply();

            // Output the return value
            _output.write_wstring(result);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation initialize
    private OutputStream invokeInitialize(InputStream _input, ResponseHandler handler) {
        // The first argument is an object reference read through IProcessingSubsystemHostHelper
        // and must come before the wide string. The reply has no body.
        OutputStream _output = null;
        try {

            // Input arguments
            IProcessingSubsystemHost arg0 = IProcessingSubsystemHostHelper.read(_input);
            String arg1 = _input.read_wstring();


            // Invoke the operation
            initialize(arg0, arg1);
            // Create the reply
            _output = handler.createReply();


        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation interpretProcessing
    private OutputStream invokeInterpretProcessing(InputStream _input, ResponseHandler handler) {
        // The widest operation here: eleven in arguments, two inout and four out. Reply writes
        // follow parameter order, which is why the inout values 11 and 12 come before out values
        // 13 to 16.
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = WireObjectStrHelper.read(_input);
            String arg1 = _input.read_wstring();
            String arg2 = _input.read_wstring();
            byte[] arg3 = BinaryBufferHelper.read(_input);
            boolean arg4 = _input.read_boolean();
            String arg5 = WireObjectStrHelper.read(_input);
            boolean arg6 = _input.read_boolean();
            String arg7 = WireObjectStrHelper.read(_input);
            boolean arg8 = _input.read_boolean();
            String arg9 = _input.read_wstring();
            String arg10 = _input.read_wstring();
            // Both inout holders are filled from the request before the call, unlike the out
            // holders below, which start empty.
            BooleanHolder argHolder11 = new BooleanHolder(); argHolder11.value = _input.read_boolean();
            StringHolder argHolder12 = new StringHolder(); argHolder12.value = _input.read_wstring();


            // Output arguments
            BooleanHolder argHolder13 = new BooleanHolder();
            StringHolder argHolder14 = new StringHolder();
            BooleanHolder argHolder15 = new BooleanHolder();
            StringHolder argHolder16 = new StringHolder();


            // Invoke the operation
            interpretProcessing(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, argHolder11, argHolder12, argHolder13, argHolder14, argHolder15, argHolder16);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            _output.write_boolean(argHolder11.value);
            // The reply repeats the parameter order: inout boolean and wstring, then out boolean,
            // object string, boolean and wstring.
            _output.write_wstring(argHolder12.value);
            _output.write_boolean(argHolder13.value);
            WireObjectStrHelper.write(_output, argHolder14.value);
            _output.write_boolean(argHolder15.value);
            _output.write_wstring(argHolder16.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation newDocumentProcessor
    private OutputStream invokeNewDocumentProcessor(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();


            // Invoke the operation
            IDocumentProcessor result = newDocumentProcessor(arg0);
            // Create the reply
            _output = handler.createReply();

            // Output the return value
            IDocumentProcessorHelper.write(_output, result);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation newGenericCacheKeyProvider
    private OutputStream invokeNewGenericCacheKeyProvider(InputStream _input, ResponseHandler handler) {
        // Reads nothing from the request; the returned provider goes into the reply as an object
        // reference through its helper.
        OutputStream _output = null;
        try {

            // Invoke the operation
            IGenericCacheKeyProvider result = newGenericCacheKeyProvider();
            // Create the reply
            _output = handler.createReply();

            // Output the return value
            IGenericCacheKeyProviderHelper.write(_output, result);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation newProcessingResultCache
    private OutputStream invokeNewProcessingResultCache(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();
            // read_longlong reads a 64-bit CORBA long long, which maps to Java long, between the
            // wide string and the two booleans.
            long arg1 = _input.read_longlong();
            boolean arg2 = _input.read_boolean();
            boolean arg3 = _input.read_boolean();


            // Invoke the operation
            IProcessingResultCache result = newProcessingResultCache(arg0, arg1, arg2, arg3);
            // Create the reply
            _output = handler.createReply();

            // Output the return value
            IProcessingResultCacheHelper.write(_output, result);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation processRequestStatic
    private OutputStream invokeProcessRequestStatic(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();
            byte[] arg1 = BinaryBufferHelper.read(_input);
            String arg2 = _input.read_wstring();
            BooleanHolder argHolder3 = new BooleanHolder(); argHolder3.value = _input.read_boolean();
            StringHolder argHolder4 = new StringHolder(); argHolder4.value = _input.read_wstring();


            // Output arguments
            StringHolder argHolder5 = new StringHolder();
            // BinaryBufferHolder carries the byte-buffer out value, written back with
            // BinaryBufferHelper.
            BinaryBufferHolder argHolder6 = new BinaryBufferHolder();
            StringHolder argHolder7 = new StringHolder();


            // Invoke the operation
            boolean result = processRequestStatic(arg0, arg1, arg2, argHolder3, argHolder4, argHolder5, argHolder6, argHolder7);
            // Create the reply
            _output = handler.createReply();

            // Output the return value
            _output.write_boolean(result);
            // Output arguments
            _output.write_boolean(argHolder3.value);
            // The boolean return value is written before all inout and out values; then come inout
            // 3 and 4, then out 5, 6 and 7.
            _output.write_wstring(argHolder4.value);
            _output.write_wstring(argHolder5.value);
            BinaryBufferHelper.write(_output, argHolder6.value);
            WireObjectStrHelper.write(_output, argHolder7.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation requestIsFinished
    private OutputStream invokeRequestIsFinished(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            boolean arg0 = _input.read_boolean();
            // Five in arguments and no out values, so a successful call gets an empty reply.
            String arg1 = _input.read_wstring();
            String arg2 = _input.read_wstring();
            boolean arg3 = _input.read_boolean();
            String arg4 = _input.read_wstring();


            // Invoke the operation
            requestIsFinished(arg0, arg1, arg2, arg3, arg4);
            // Create the reply
            _output = handler.createReply();


        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }


    // Operation shutdown
    private OutputStream invokeShutdown(InputStream _input, ResponseHandler handler) {
        // There is no try block, so any exception from shutdown leaves _invoke without being
        // turned into an exception reply.
        OutputStream _output = null;
        // Invoke the operation
        shutdown();
        // Create the reply
        _output = handler.createReply();



        return _output;
    }


    // Operation stop
    private OutputStream invokeStop(InputStream _input, ResponseHandler handler) {
        // Like shutdown: no exception handling, no arguments read, and an empty reply on success.
        OutputStream _output = null;
        // Invoke the operation
        stop();
        // Create the reply
        _output = handler.createReply();



        return _output;
    }


    // Operation usesGenericCache
    private OutputStream invokeUsesGenericCache(InputStream _input, ResponseHandler handler) {
        // Reads no arguments; the reply holds only the boolean result, and nothing catches an
        // exception here.
        OutputStream _output = null;

        // Invoke the operation
        boolean result = usesGenericCache();
        // Create the reply
        _output = handler.createReply();

        // Output the return value
        _output.write_boolean(result);



        return _output;
    }


    // Operation validateConfigProperty
    private OutputStream invokeValidateConfigProperty(InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {

            // Input arguments
            String arg0 = _input.read_wstring();
            String arg1 = WireObjectStrHelper.read(_input);
            String arg2 = _input.read_wstring();
            // The inout value travels through WireObjectStrHelper in both directions: it is read
            // from the request here and written back after the call.
            StringHolder argHolder3 = new StringHolder(); argHolder3.value = WireObjectStrHelper.read(_input);


            // Invoke the operation
            validateConfigProperty(arg0, arg1, arg2, argHolder3);
            // Create the reply
            _output = handler.createReply();

            // Output arguments
            WireObjectStrHelper.write(_output, argHolder3.value);



        } catch (PSSAdapterException ex) {
            _output = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(_output, ex);
        }



        return _output;
    }

}
