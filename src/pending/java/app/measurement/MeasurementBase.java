package app.measurement;

import ads.nativeview.BaseWrapper;

/**
 * Base for components backed by {@link MeasurementService}.
 * <p>
 * {@link #release()} is delegated to the service's task runner.
 */
public abstract class MeasurementBase extends BaseWrapper {
    /**
     * Final, so subclasses cannot bypass the task runner. The runner must pass the initialization
     * check before release is delegated.
     */
    @Override
    public final void release() {
        MeasurementService measurementService = (MeasurementService) value;
        TaskRunner taskExecutor = measurementService.taskRunner;
        MeasurementService.requireInitialized(taskExecutor);
        taskExecutor.release();
    }

    public MeasurementBase(MeasurementService value) {
        super(value);
    }
}
