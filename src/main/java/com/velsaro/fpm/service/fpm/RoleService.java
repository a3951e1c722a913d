/*
 * Fetches the UserAgreement list for a role, passing id as the role_id query parameter.
 */
package com.velsaro.fpm.service.fpm;

import com.velsaro.fpm.agreement.UserAgreement;

import java.util.List;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RoleService {

    @GET
    Deferred<Response<List<UserAgreement>>> getRoleMembers(@Url String url, @Query("role_id") int id);
}
