/*
 * Stand-in processing-subsystem plug-in for running and testing the server here; not a product
 * plug-in.
 */
package standin.plugin;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.IProcessingSubsystem;

/**
 * The factory class named in
 * META-INF/BusinessObjects.RAS21.ProcessingSubsystem/StandInPlugin.properties.
 * ProcessingSubsystemFactory calls newProcessingSubsystem() by reflection.
 */
public final class StandInPluginFactory {

    private StandInPluginFactory() {
    }

    public static IProcessingSubsystem newProcessingSubsystem() {
        return new StandInProcessingSubsystem();
    }
}
