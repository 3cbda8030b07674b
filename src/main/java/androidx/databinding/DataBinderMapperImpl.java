package androidx.databinding;

/**
 * App-level mapper. DataBindingUtil loads this class by its name and asks it for every binding;
 * it hands the app's layouts to com.rennomex.hrv.DataBinderMapperImpl, which in turn brings in
 * the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rennomex.hrv.DataBinderMapperImpl());
  }
}
