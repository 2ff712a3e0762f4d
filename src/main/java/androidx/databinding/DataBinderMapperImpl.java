package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates. It merges the app's mapper, which brings in its own
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralvotec.pg.DataBinderMapperImpl());
  }
}
