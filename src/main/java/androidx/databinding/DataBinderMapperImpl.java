package androidx.databinding;

/**
 * The app's merged binding mapper, which DataBindingUtil instantiates by this name; the app
 * mapper brings in the library mappers through its collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talralor.genme.DataBinderMapperImpl());
    }
}
