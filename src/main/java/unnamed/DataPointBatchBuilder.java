package unnamed;

public final class DataPointBatchBuilder {
    private DataPointBatch instance;

    public DataPointBatchBuilder(DataPointBatch defaultInstance) {
        this.instance = (DataPointBatch) defaultInstance.dynamicMethod(MethodKinds.NEW_INSTANCE);
    }

    public final DataPointBatchBuilder addAllDataPoint(Iterable values) {
        DataPointBatch.addAllDataPoint(instance, values);
        return this;
    }

    // The built batch is frozen; the builder carries on with a fresh copy of the same points.
    public final DataPointBatch build() {
        DataPointBatch built = instance;
        ((AbstractProtoList) built.getDataPoint()).makeImmutable();
        instance = (DataPointBatch) built.dynamicMethod(MethodKinds.NEW_INSTANCE);
        DataPointBatch.addAllDataPoint(instance, built.getDataPoint());
        return built;
    }
}
