/*
 * Joins the registration, lanrotia, install and feedback endpoints into one client interface.
 */
package app.api;

import com.norrofen.shared.repository.rest.IRegisterService;

public interface ApiService extends IRegisterService, LanrotiaApi, InstallApi, FeedbackApi {
}
