/*
 * A security snapshot with an id that can be deployed into a session passed as a plain Object.
 */
package com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided;

public interface ISecuritySnapshotProvider
{

	final static String DSL_CONNECTION_TYPE = "ras21";

	String getId();

	void deploy(Object i_session);

}
