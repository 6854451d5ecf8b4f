/*
 * Receives remote calls for the IProcessingSubsystemHost interface and routes each one to the
 * abstract operation that a subclass implements. _invoke looks up the operation name by binary
 * search in a sorted table and passes the request stream to one private handler per operation.
 * Each handler reads the arguments in wire order and calls the operation. It then builds either a
 * normal reply with the results or, on PSSAdapterException, an exception reply carrying that
 * exception. _this and _all_interfaces expose the typed object reference and the single repository
 * id.
 */
package com.torvevia.ras21.servercore.bridge.corba.JavaBridge;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Server-side skeleton that dispatches incoming IProcessingSubsystemHost requests.
 */
public abstract class IProcessingSubsystemHostPOA extends Servant
        implements InvokeHandler, IProcessingSubsystemHostOperations
{
    /**
     * Both overloads narrow the servant's object reference to the typed interface through the
     * helper; the second one passes an explicit ORB to _this_object.
     */
    public IProcessingSubsystemHost _this()
    {
        return IProcessingSubsystemHostHelper.narrow(super._this_object());
    }

    public IProcessingSubsystemHost _this(ORB orb)
    {
        return IProcessingSubsystemHostHelper.narrow(super._this_object(orb));
    }
    /**
     * This is the only repository id the servant reports, and one array is shared by all
     * instances; since it is returned directly, changing its contents would change the answer for
     * every object.
     */
    static final String[] _ob_ids_ = {"IDL:JavaBridge/IProcessingSubsystemHost:1.0"};
    /**
     * The poa and objectId arguments are ignored, so every object served by this class reports the
     * same single interface.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return _ob_ids_;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream _invoke(
                String opName,
                InputStream in,
                ResponseHandler handler)
    {
        int start = 0;
        // end is exclusive and equals the table length; adding an operation means growing the
        // table, raising this bound and renumbering the switch cases to match.
        int end = 8;
        int matchedIndex = -1;

        // The names must stay sorted in String.compareTo order, or the binary search below will
        // miss entries.
        String[] operationNames = {
            "getCommonTemporaryDirectory",
            "getDocumentFileCache",
            "getNameserverName",
            "getProcessingEngineName",
            "getServerConfigProperty",
            "getTemporaryDirectory",
            "usesCaching",
            "usesProcessing"
        };

        // binary search over the sorted operation names
        while (start < end)
        {
            // Example: for "usesCaching", mid 4 is "getServerConfigProperty", which sorts before
            // it, so start becomes 5; the next mid is 6, which matches, so matchedIndex is 6.
            int mid = (start + end) / 2;
            // A positive result means the table entry sorts after opName, so the search keeps the
            // lower half; a negative result keeps the upper half.
            int result = operationNames[mid].compareTo(opName);

            if (result == 0)
            {
                matchedIndex = mid;
                break;
            }
            else if (result > 0)
            {
                end = mid;
            }
            else
            {
                start = mid + 1;
            }
        }

        // The case numbers are positions in operationNames, so they must follow its order exactly.
        switch (matchedIndex)
        {
            case 0:
            {
                return handleGetCommonTemporaryDirectory(in, handler);
            }
            case 1:
            {
                return handleGetDocumentFileCache(in, handler);
            }
            case 2:
            {
                return handleGetNameserverName(in, handler);
            }
            case 3:
            {
                return handleGetProcessingEngineName(in, handler);
            }
            case 4:
            {
                return handleGetServerConfigProperty(in, handler);
            }
            case 5:
            {
                return handleGetTemporaryDirectory(in, handler);
            }
            case 6:
            {
                return handleUsesCaching(in, handler);
            }
            case 7:
            {
                return handleUsesProcessing(in, handler);
            }
            default:
                // This is reached when the search ends with matchedIndex still -1, so an unknown
                // operation name becomes a CORBA BAD_OPERATION system exception.
                throw new BAD_OPERATION();
        }
    }

    /**
     * All handlers share this shape: read the in-arguments, call the operation, and only then
     * create the reply. A failing operation therefore never leaves a started normal reply. Only
     * PSSAdapterException becomes an exception reply; any other exception propagates out of this
     * method.
     */
    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleGetCommonTemporaryDirectory(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            String returnValue = getCommonTemporaryDirectory(i_sLocale);
            out = handler.createReply();
            out.write_wstring(returnValue);
        }
        catch (PSSAdapterException e)
        {
            // The exception reply replaces the normal one, so the client sees the
            // PSSAdapterException instead of a return value.
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleGetDocumentFileCache(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            IDocumentFileCache returnValue = getDocumentFileCache(i_sLocale);
            out = handler.createReply();
            // The returned cache is an object reference, so it is marshalled through its helper
            // rather than as a plain string.
            IDocumentFileCacheHelper.write(out, returnValue);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleGetNameserverName(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            String returnValue = getNameserverName(i_sLocale);
            out = handler.createReply();
            out.write_wstring(returnValue);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleGetProcessingEngineName(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            String returnValue = getProcessingEngineName(i_sLocale);
            out = handler.createReply();
            out.write_wstring(returnValue);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleGetServerConfigProperty(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sPropertyKey = in.read_wstring();
            // Arguments must be read in the same order the caller wrote them: property key first,
            // then locale.
            String i_sLocale = in.read_wstring();
            // This is an empty holder for the out-parameter; whatever value the operation leaves
            // in it is marshalled after the return value.
            StringHolder ppszPropertyValue = new StringHolder();
            String returnValue = getServerConfigProperty(i_sPropertyKey, i_sLocale, ppszPropertyValue);
            out = handler.createReply();
            // Unlike the other string replies, both strings here go through WireObjectStrHelper,
            // the return value first and the out-parameter second; this order is part of the reply
            // layout.
            WireObjectStrHelper.write(out, returnValue);
            WireObjectStrHelper.write(out, ppszPropertyValue.value);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleGetTemporaryDirectory(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            String returnValue = getTemporaryDirectory(i_sLocale);
            out = handler.createReply();
            out.write_wstring(returnValue);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleUsesCaching(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            boolean returnValue = usesCaching(i_sLocale);
            out = handler.createReply();
            // A primitive boolean result is written directly with write_boolean, without a helper.
            out.write_boolean(returnValue);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }

    private com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream handleUsesProcessing(InputStream in, ResponseHandler handler)
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            String i_sLocale = in.read_wstring();
            boolean returnValue = usesProcessing(i_sLocale);
            out = handler.createReply();
            out.write_boolean(returnValue);
        }
        catch (PSSAdapterException e)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, e);
        }
        return out;
    }


}
