/*
 * Central list of the server endpoints the app calls, kept as public static String fields. None is
 * final, so any code can reassign one at run time and every later reader sees the new value. Each
 * string is a prefix that the caller completes by concatenation: most end in an empty query key
 * such as token, society_id or id, those ending in '/' take a record id, and a few end in '?' or
 * at a bare path. Several fields hold identical strings and are therefore interchangeable.
 */
package com.android.suncity.CommonFiles.utils;

public class ApiUrls {
    /**
     * Typical form: with a token T the caller builds this string plus T, giving a query whose only
     * parameter is token=T; any further parameter must then begin with '&'.
     */
    public static String activeNoticesUrl = "https://www.portal.example/active_notices.json?token=";
    public static String activePgUrl = "https://www.portal.example/active_pg.json?token=";
    public static String activeSocietyModulesUrl = "https://www.portal.example/active_society_modules.json?token=";
    public static String adminConstructionUpdatesUrl = "https://www.portal.example/api/admin_construction_updates.json?token=";
    public static String adminFacilityBookingsUrl = "https://www.portal.example/crm/admin/facility_bookings.json?token=";
    public static String adminGetRoleUrl = "https://www.portal.example/admin/get_role.json?token=";
    /**
     * A base path ending in '/': the record id is appended directly, so id 12 leaves the path
     * ending in albums/12, and any extension or query after the id is up to the caller.
     */
    public static String albumDetailUrl = "https://www.portal.example/albums/";
    public static String albumsListUrl = "https://www.portal.example/albums.json?token=";
    /**
     * Holds the same string as albumsListUrl; editing only one of the pair makes the two diverge.
     */
    public static String albumsUrl = "https://www.portal.example/albums.json?token=";
    /**
     * The first appended value is a society id, not a token; a token would have to follow as a
     * separate '&'-prefixed parameter.
     */
    public static String allStaffUrl = "https://www.portal.example/all_staff.json?society_id=";
    /**
     * No trailing slash and no query, so whatever is appended has to bring its own '/' or '?'
     * separator.
     */
    public static String blockStaffUrl = "https://www.portal.example/blockstaff";
    public static String bdCategoriesUrl = "https://www.portal.example/crm/admin/bd_categories.json?token=";
    public static String bdSubCategoriesUrl = "https://www.portal.example/crm/admin/bd_sub_categories.json?token=";
    /**
     * The appended value fills a search key rather than the token, so free text with spaces or
     * reserved characters needs percent-encoding first, and a token has to follow after '&'.
     */
    public static String businessDirectoriesSearchUrl = "https://www.portal.example/crm/admin/business_directories.json?q[company_name_or_category_name_or_sub_category_name_cont]=";
    public static String adminBusinessDirectoriesUrl = "https://www.portal.example/crm/admin/business_directories.json?token=";
    /**
     * Like signInUrl and signUpUrl, it stops at the path with no query, so a plainly concatenated
     * value would extend the path rather than fill a parameter.
     */
    public static String accountUrl = "https://www.portal.example/api/users/account";
    public static String ccavenueCallbackHttpsUrl = "https://portal.example/ccavenue_network_callback";
    /**
     * Unlike the two callback fields beside it, this one uses the www host and a .json path and
     * ends in '?', so appended parameters start directly with a key and no '&'.
     */
    public static String ccavenueCallbackJsonUrl = "https://www.portal.example/ccavenue_network_callback.json?";
    /**
     * Holds exactly the same string as ccavenueCallbackHttpsUrl two lines above.
     */
    public static String ccavenueCallbackUrl = "https://portal.example/ccavenue_network_callback";
    /**
     * The only field on a different subdomain, so moving the other endpoints to a new host does
     * not move this one.
     */
    public static String ccavenueRsaUrl = "https://chat.portal.example/ccavenue/GetRSA.php";
    public static String changeUserSocietyUrl = "https://www.portal.example/change_user_society.json?token=";
    public static String commonAttachmentsUrl = "https://www.portal.example/common_attachments.json?token=";
    /**
     * Keyed by complaint_id, so the appended value is a complaint id rather than a token.
     */
    public static String complaintCommentsUrl = "https://www.portal.example/complaint_comments.json?complaint_id=";
    public static String complaintDetailUrl = "https://www.portal.example/complaints/";
    public static String complaintLogsUrl = "https://www.portal.example/complaint_logs.json?token=";
    public static String complaintReopenUrl = "https://www.portal.example/complaint_log/reopen.json?token=";
    /**
     * Same string as complaintDetailUrl; both are bases that take a complaint id appended after
     * the slash.
     */
    public static String complaintsBaseUrl = "https://www.portal.example/complaints/";
    /**
     * Ends at .json with no query, so a token or filter must be added beginning with '?'.
     */
    public static String complaintsUrl = "https://www.portal.example/complaints.json";
    public static String constructionUpdateUrl = "https://www.portal.example/api/construction_updates/";
    public static String constructionUpdatesUrl = "https://www.portal.example/api/construction_updates.json?token=";
    public static String createOsrLogQueryUrl = "https://www.portal.example/crm/create_osr_log.json?token=";
    public static String createOsrLogTokenUrl = "https://www.portal.example/crm/create_osr_log.json?token=";
    public static String createExpectedVehicleUrl = "https://www.portal.example/vehicle_inouts/create_expected_vehicle.json?token=";
    /**
     * createOsrLogQueryUrl, createOsrLogTokenUrl and this field all hold the same string, so the
     * three names reach one endpoint.
     */
    public static String createOsrLogUrl = "https://www.portal.example/crm/create_osr_log.json?token=";
    public static String decryptCcavenueUrl = "https://www.portal.example/decrypt_ccavenue.json?token=";
    public static String deliveryServiceProvidersUrl = "https://www.portal.example/delivery_service_providers.json?token=";
    /**
     * Takes a token like its neighbours but has no .json extension in the path, unlike most fields
     * here.
     */
    public static String demandNoteInvoicesUrl = "https://www.portal.example/api/demand_note_invoices?token=";
    public static String denyEventsUrl = "https://www.portal.example/deny_events.json?token=";
    public static String denyNoticeboardsUrl = "https://www.portal.example/deny_noticeboards.json?id=";
    /**
     * Keyed by the record id; publishPollsUrl below has the same shape for the opposite action on
     * a poll.
     */
    public static String denyPollsUrl = "https://www.portal.example/deny_polls.json?id=";
    public static String estateBuildersUrl = "https://www.portal.example/estate_builders/";
    public static String eventRsvpsUrl = "https://www.portal.example/event_rsvps.json?token=";
    public static String eventsUrl = "https://www.portal.example/events.json";
    public static String expiredNoticesUrl = "https://www.portal.example/expired_notices.json?token=";
    public static String facilityBookingDetailUrl = "https://www.portal.example/crm/admin/facility_bookings/";
    /**
     * Differs from facilityBookingDetailUrl by lacking the admin segment in its path, though both
     * take a booking id after the slash in the same way.
     */
    public static String facilityBookingEditUrl = "https://www.portal.example/crm/facility_bookings/";
    public static String facilityBookingsListUrl = "https://www.portal.example/crm/facility_bookings.json?token=";
    public static String facilityBookingsUrl = "https://www.portal.example/crm/facility_bookings.json?token=";
    /**
     * The query key is a bracketed filter on facility_id, so the appended value is a facility id;
     * the brackets are part of the key as written.
     */
    public static String facilitySchedulesUrl = "https://www.portal.example/get_facility_schedules.json?q[facility_id]=";
    public static String facilitySetupsUrl = "https://www.portal.example/crm/admin/facility_setups.json?token=";
    public static String favouriteVisitorDetailUrl = "https://www.portal.example/favourite_visitors/";
    public static String favouriteVisitorsListUrl = "https://www.portal.example/favourite_visitors.json?token=";
    public static String favouriteVisitorsUrl = "https://www.portal.example/favourite_visitors.json?token=";
    public static String flatAttachmentsUrl = "https://www.portal.example/flat_attachments.json?token=";
    public static String foodOrderDetailUrl = "https://www.portal.example/food_orders/";
    public static String foodOrdersListUrl = "https://www.portal.example/food_orders.json?token=";
    public static String foodOrdersUrl = "https://www.portal.example/food_orders.json?token=";
    public static String forgotPasswordOtpUrl = "https://www.portal.example/api/users/forgot_password_otp";
    public static String gatekeepersBaseUrl = "https://www.portal.example/gatekeepers/";
    /**
     * Same string as gatekeepersBaseUrl, just as gatekeepersListUrl and gatekeepersUrl also match
     * each other.
     */
    public static String gatekeepersDetailUrl = "https://www.portal.example/gatekeepers/";
    public static String gatekeepersListUrl = "https://www.portal.example/gatekeepers.json?token=";
    public static String gatekeepersUrl = "https://www.portal.example/gatekeepers.json?token=";
    /**
     * Ends in a bare '?', so the caller's first parameter goes in with no leading '&'; later ones
     * need '&' between them.
     */
    public static String generateChecksumUrl = "https://www.portal.example/api/generate_checksum?";
    public static String generateCodeUrl = "https://www.portal.example/generate_code";
    public static String helpdeskCategoriesUrl = "https://www.portal.example/crm/admin/helpdesk_categories.json?token=";
    public static String issueTypeUrl = "https://www.portal.example/user/issue_type.json?society_id=";
    /**
     * Carries two filters: the banner type is fixed to landing, and the appended value fills the
     * second filter's id.
     */
    public static String landingBannersUrl = "https://www.portal.example/banners.json?q[btype_eq]=landing&q[btype_id_eq]=";
    public static String lastOlaTransactionUrl = "https://www.portal.example/get_last_ola_transaction.json?token=";
    public static String likeThingsListUrl = "https://www.portal.example/like_things.json?token=";
    public static String likeThingsUrl = "https://www.portal.example/like_things.json?token=";
    public static String membersUrl = "https://www.portal.example/manage/members.json?token=";
    public static String moduleForSocietyUrl = "https://www.portal.example/module_for_society.json?fee_for_id=";
    public static String myTableBookingsUrl = "https://www.portal.example/my_table_bookings.json?token=";
    public static String newEventUrl = "https://www.portal.example/new_event/";
    public static String noticeboardsUrl = "https://www.portal.example/noticeboards.json";
    public static String osrAppointmentsUrl = "https://www.portal.example/crm/admin/osr_appointments.json?token=";
    public static String osrBookingDetailUrl = "https://www.portal.example/crm/osr_bookings/";
    public static String osrBookingEditUrl = "https://www.portal.example/crm/osr_bookings/";
    /**
     * osrBookingDetailUrl, osrBookingEditUrl and this field hold one identical base, each needing
     * a booking id appended.
     */
    public static String osrBookingPathUrl = "https://www.portal.example/crm/osr_bookings/";
    public static String osrBookingsListUrl = "https://www.portal.example/crm/osr_bookings.json?token=";
    public static String osrBookingsUrl = "https://www.portal.example/crm/osr_bookings.json?token=";
    public static String osrSendOtpUrl = "https://www.portal.example/osr_send_otp.json?id=";
    public static String osrSetupUrl = "https://www.portal.example/crm/admin/osr_setup.json?token=";
    public static String osrStaffAssignmentsUrl = "https://www.portal.example/crm/admin/osr_staff_assignments.json?token=";
    public static String osrStaffCheckInUrl = "https://www.portal.example/osr_staff_check_in.json?id=";
    /**
     * Check-in and check-out differ only in the path; both take the record id as the first
     * appended value.
     */
    public static String osrStaffCheckOutUrl = "https://www.portal.example/osr_staff_check_out.json?id=";
    public static String osrSubCategoriesUrl = "https://www.portal.example/get_osr_sub_categories.json?token=";
    public static String paytmCallbackUrl = "https://www.portal.example/paytm_network_callback.json?";
    public static String pendingPollsUrl = "https://www.portal.example/pending_polls.json?society_id=";
    public static String personalInfoUrl = "https://www.portal.example/api/users/personal_info?token=";
    public static String pollVotesUrl = "https://www.portal.example/poll_votes.json?token=";
    public static String pollsBySocietyUrl = "https://www.portal.example/polls.json?society_id=";
    public static String pollsUrl = "https://www.portal.example/polls.json?token=";
    public static String adminPollsUrl = "https://www.portal.example/admin_polls.json?society_id=";
    public static String pastEventsUrl = "https://www.portal.example/past_events_new.json?token=";
    public static String postSaleActiveNoticesUrl = "https://www.portal.example/post_sale_active_notices.json?token=";
    public static String postSaleAdminHelpdeskUrl = "https://www.portal.example/post_sale_admin_society_helpdesk.json?token=";
    public static String postSaleExpiredNoticesUrl = "https://www.portal.example/post_sale_expired_notices.json?token=";
    public static String postSaleHelpdeskCategoriesUrl = "https://www.portal.example/post_sale/admin/helpdesk_categories.json?token=";
    public static String postSalePublishedNoticesUrl = "https://www.portal.example/post_sale_admin_published_notices.json?id_society=";
    /**
     * Same path as publicDirectoriesUrl on the next line but ends in '?', leaving the choice of
     * first parameter to the caller.
     */
    public static String publicDirectoriesQueryUrl = "https://www.portal.example/public_directories.json?";
    public static String publicDirectoriesUrl = "https://www.portal.example/public_directories.json?token=";
    public static String publicDirectoryDetailAltUrl = "https://www.portal.example//public_directories/";
    public static String publicDirectoryDetailUrl = "https://www.portal.example/public_directories/";
    public static String publishPollsUrl = "https://www.portal.example/publish_polls.json?id=";
    public static String purposesUrl = "https://www.portal.example/purposes.json?society_id=";
    public static String adminSocietyHelpdeskUrl = "https://www.portal.example/admin/society_helpdesk.json?token=";
    public static String quickCallIconListingUrl = "https://www.portal.example/quick_call_icon_listing";
    public static String receiptsUrl = "https://www.portal.example/api/receipts?token=";
    public static String referralsUrl = "https://www.portal.example/referrals.json?token=";
    public static String rejectedUserSocietiesUrl = "https://www.portal.example/rejected_user_societies.json?society_id=";
    public static String requestableSlotsUrl = "https://www.portal.example/requestable_slots.json?id=";
    public static String requestedVehiclesUrl = "https://www.portal.example/requested_vehicles.json?token=";
    public static String schedulesUrl = "https://www.portal.example/get_schedules.json?token=";
    public static String searchSocietyStaffUrl = "https://www.portal.example/search_society_staff";
    public static String signInUrl = "https://www.portal.example/api/users/sign_in";

    public static String signUpUrl = "https://www.portal.example/api/users/sign_up";
    public static String sixValue = "6";
    public static String societiesBaseUrl = "https://www.portal.example/societies/";
    public static String societyBannersUrl = "https://www.portal.example/society_banners.json?token=";
    public static String societyBlocksUrl = "https://www.portal.example/get_society_blocks.json?society_id=";
    public static String societyDetailUrl = "https://www.portal.example/societies/";
    public static String societyFlatsUrl = "https://www.portal.example//get_society_flats.json?society_id=";


    public static String societyHelpdeskUrl = "https://www.portal.example/user/society_helpdesk.json?token=";
    /**
     * Not a URL: it starts with '&', so it only forms a valid query when appended after a URL that
     * already has a '?' parameter, for example a token URL followed by its token and then the
     * society id.
     */
    public static String societyIdSuffix = "&society_id=";
    /**
     * The appended value fills a bracketed app id filter on the society search path.
     */
    public static String societySearchUrl = "https://www.portal.example/api/societies/search?q[app_id_eq]=";
    public static String societyStaffDetailUrl = "https://www.portal.example/society_staffs/";
    public static String societyStaffTypesUrl = "https://www.portal.example/society_staff_types.json?token=";
    /**
     * Unlike societyStaffDetailUrl above, this has no trailing slash, so an id cannot be
     * concatenated onto it directly without adding '/'.
     */
    public static String societyStaffsUrl = "https://www.portal.example/society_staffs";

    public static String staffInfoUrl = "https://www.portal.example/staff_info.json?token=";
    public static String staffWorkTypeListUrl = "https://www.portal.example/staffworktypelist.json?token=";

    public static String staffWorkingOnFlatUrl = "https://www.portal.example/staffworkingsonflat.json?token=";
    public static String staffWorkingsDestroyUrl = "https://www.portal.example/staff_workings_destroy";
    /**
     * staffWorkingsUrl and staffWorkingsDestroyUrl end at the path with neither extension nor
     * query.
     */
    public static String staffWorkingsUrl = "https://www.portal.example/staff_workings";
    public static String subCategoriesUrl = "https://www.portal.example/get_sub_cat.json?token=";
    public static String supportStaffBySocietyUrl = "https://www.portal.example/support_staff_category_listing.json?society_id=";
    public static String supportStaffCategoryUrl = "https://www.portal.example/support_staff_category_listing.json?token=";
    public static String taxonomiesUrl = "https://www.portal.example/api/taxonomies";

    public static String updateCustomerVisitUrl = "https://www.portal.example/update_customer_visit.json?token=";
    public static String updateVisitorHostUrl = "https://www.portal.example/update_visitor_host/";
    public static String userApprovedSocietiesUrl = "https://www.portal.example//user_approved_societies.json?token=";
    public static String userDevicesUrl = "https://www.portal.example/user_devices.json?token=";
    public static String userFamiliesUrl = "https://www.portal.example/user_families.json";
    public static String userFamilyDetailUrl = "https://www.portal.example/user_families/";
    public static String userFamilyEditUrl = "https://www.portal.example/user_families/";
    public static String userFlatsUrl = "https://www.portal.example/user_flats.json?token=";
    public static String userGeneralDetailUrl = "https://www.portal.example/user_general_details/";
    public static String userGeneralDetailsUrl = "https://www.portal.example/user_general_details.json";
    public static String userGroupsListUrl = "https://www.portal.example/usergroups.json?token=";
    public static String userGroupsUrl = "https://www.portal.example/usergroups.json?token=";
    public static String userInvoicesTokenUrl = "https://www.portal.example/api/user_invoices?token=";
    /**
     * Base form of the invoice path ending in '/', paired with userInvoicesTokenUrl above, which
     * takes only a token.
     */
    public static String userInvoicesUrl = "https://www.portal.example/api/user_invoices/";


    public static String userServantDetailUrl = "https://www.portal.example/user_servants/";
    public static String userServantEditUrl = "https://www.portal.example/user_servants/";
    public static String userServantsUrl = "https://www.portal.example/user_servants.json";
    public static String userSocietiesDetailUrl = "https://www.portal.example/user_societies/";
    public static String userSocietiesUrl = "https://www.portal.example/user_societies.json?society_id=";
    public static String approvedSocietiesListUrl = "https://www.portal.example/approved_user_societies.json?society_id=";
    public static String usergroupDetailUrl = "https://www.portal.example/usergroups/";
    public static String usergroupMembersUrl = "https://www.portal.example/usergroup_members/";
    /**
     * Holds the same string as approvedSocietiesListUrl; both take a society id first.
     */
    public static String approvedUserSocietiesUrl = "https://www.portal.example/approved_user_societies.json?society_id=";
    public static String userWiseAccountLedgerUrl = "https://www.portal.example/user_wise_account_ledger_lists.json?token=";
    public static String usersTokenUrl = "https://www.portal.example/api/users?token=";
    /**
     * verifyCodeUrl and generateCodeUrl both stop at a bare path with no extension or query.
     */
    public static String verifyCodeUrl = "https://www.portal.example/verify_code";
    public static String adminTableBookingsUrl = "https://www.portal.example/crm/admin/table_bookings.json?token=";
    public static String adminRestaurantsUrl = "https://www.portal.example/crm/admin/restaurants.json?token=";
    public static String adminRestaurantDetailUrl = "https://www.portal.example/crm/admin/restaurants/";

    //events
    public static String upcomingEventsUrl = "https://www.portal.example/upcoming_events_new.json?token=";
    public static String adminUpcomingEventsUrl = "https://www.portal.example/new_admin_upcoming_events.json?token=";
    /**
     * The admin event lists use separate paths from upcomingEventsUrl and pastEventsUrl but take a
     * token the same way.
     */
    public static String adminPastEventsUrl = "https://www.portal.example/new_admin_past_events.json?token=";

    //Gallery
    public static String galleriesUrl = "https://www.portal.example/galleries.json?token=";
    /**
     * Same galleries resource as galleriesUrl under a datewise sub-path, with the token appended
     * the same way.
     */
    public static String galleriesDatewiseUrl = "https://www.portal.example/galleries/datewise.json?token=";

    //Notice Board
    public static String adminPublishedNoticesUrl = "https://www.portal.example/admin_published_notices.json?id_society=";

    /**
     * The first appended value is the gallery id list rather than a token; how several ids are
     * joined is left to the caller.
     */
    public static String galleriesDeleteMultipleUrl = "https://www.portal.example/galleries/delete_multiple.json?gallery_ids=";
    /**
     * Helpdesk issue types (admin and other staff) and complaint statuses; the token is appended.
     */
    public static String adminIssueTypesUrl = "https://www.portal.example/admin/issue_types.json?token=";
    public static String issueTypesBaseUrl = "https://www.portal.example/issue_types.json?token=";
    public static String complaintStatusesUrl = "https://www.portal.example/complaint_statuses.json?token=";
    /**
     * Society tabs and tiles with no URL of their own in the first commit; the token is appended.
     */
    public static String committeeMembersUrl = "https://www.portal.example/committee_members.json?token=";
    public static String conveniencesUrl = "https://www.portal.example/conveniences.json?token=";
    public static String covidCaresUrl = "https://www.portal.example/covid_cares.json?token=";
}
