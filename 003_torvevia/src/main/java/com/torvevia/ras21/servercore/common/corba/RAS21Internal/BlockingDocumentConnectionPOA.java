/*
 * Server-side skeleton for BlockingDocumentConnection: a subclass implements free and post, and
 * the ORB calls _invoke with the operation name and the request stream. _invoke finds the name
 * with a binary search and passes the request to a private helper, which unmarshals the arguments,
 * calls the implementation and writes the reply. _this gets a reference for the servant from its
 * POA and narrows it through BlockingDocumentConnectionHelper. _all_interfaces reports two
 * repository ids, the internal one and the OCA one.
 */
package com.torvevia.ras21.servercore.common.corba.RAS21Internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAras21.WireObjectStrHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingDocumentConnectionPOA extends Servant 
    implements InvokeHandler, BlockingDocumentConnectionOperations
{
    public BlockingDocumentConnection _this() {
	return BlockingDocumentConnectionHelper.narrow(super._this_object());
    }

    public BlockingDocumentConnection _this(ORB orb) {
	return BlockingDocumentConnectionHelper.narrow(
	    super._this_object(orb));
    }

    /**
     * Both ids are returned for every POA and object id, so one servant serves both interface
     * names.
     */
    static final String[] ids = {
        "IDL:RAS21Internal/BlockingDocumentConnection:1.0"
    ,   "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0"
    };

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return ids;
    }

    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
	// The binary search needs these names kept in String.compareTo order, and each position must
	// match its switch case below, so adding an operation means inserting it in sorted order and
	// renumbering the cases.
	String names[] = {
	    "free"
	,   "post"
	};

	// binary search of the operation name
	int left = 0;
	int right = names.length;
	int index = -1;
	while (left < right) {
	    // For "free": index2 is 1, "post".compareTo("free") is positive, so right becomes 1; then
	    // index2 is 0 and matches. An unknown name leaves index at -1.
	    int index2 = (left + right) / 2;
	    int res = names[index2].compareTo(opName);
	    if (res == 0) {
		index = index2;
		break;
	    }
	    else if (res > 0)
		right = index2;
	    else
		left = index2 + 1;
	}

	switch (index) {
	    case 0:
		return _OB_op_free(in, handler);
	    case 1:
		return _OB_op_post(in, handler);
	}

	// No case matched, so the operation name is not part of this interface.
	throw new BAD_OPERATION();
    }



    // helper methods
    private OutputStream _OB_op_free(InputStream in, ResponseHandler handler) {
	OutputStream out = null;
	// free takes no arguments and returns nothing, so the input stream is not read and the reply
	// has no body.
	free();
	out = handler.createReply();
	return out;
    } // _OB_op_free



    // helper methods
    private OutputStream _OB_op_post(InputStream in, ResponseHandler handler) {
	OutputStream out = null;
	// The arguments are read as an object string, a wide string and an octet sequence, in the
	// order the caller wrote them.
	try {
	    // read operation arguments
					String objectString = WireObjectStrHelper.read(in);
				String text = in.read_wstring();
				byte[] octets = SeqOctetHelper.read(in);

	    // invocation
	    StringHolder objectStringHolder = new StringHolder();
	StringHolder textHolder = new StringHolder();
	SeqOctetHolder octetsHolder = new SeqOctetHolder();
	// post fills the three holders, and the reply writes their values in the same order the
	// arguments were read.
	post( objectString, text, octets, objectStringHolder, textHolder, octetsHolder);

	    // create reply
	    out = handler.createReply();
	    WireObjectStrHelper.write(out, objectStringHolder.value);
			out.write_wstring(textHolder.value);
			SeqOctetHelper.write(out, octetsHolder.value);
	}
	catch (oca_abuse ex){
	    out = handler.createExceptionReply();
	    oca_abuseHelper.write(out, ex);
	}

	return out;
    } // _OB_op_post



}
