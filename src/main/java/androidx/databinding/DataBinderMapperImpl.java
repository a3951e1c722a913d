package androidx.databinding;

/** What data binding generates for the app: DataBindingUtil instantiates this class by name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velsaro.fpm.AppDataBinderMapper());
    }
}
