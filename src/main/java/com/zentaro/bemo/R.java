package com.zentaro.bemo;

public final class R {
    public static final class array {
        public static final int language_array = 2131165184;
    }

    public static final class attr {
        public static final int dragndrop_background = 2130771971;
        public static final int expanded_height = 2130771969;
        public static final int grabber = 2130771970;
        public static final int normal_height = 2130771968;
        public static final int remove_mode = 2130771972;
    }

    public static final class color {
        public static final int language_menu_color = 2131034112;
    }

    public static final class dimen {
        public static final int text_ficha_horarios = 2131230725;
        public static final int text_ficha_title = 2131230724;
        public static final int text_options = 2131230726;
        public static final int text_tablet_large = 2131230723;
        public static final int text_tablet_medium = 2131230722;
        public static final int text_tablet_small = 2131230721;
        public static final int title = 2131230720;
    }

    public static final class drawable {
        public static final int agenda = 2130837504;
        public static final int anadir = 2130837505;
        public static final int anterior = 2130837506;
        public static final int anterior2 = 2130837507;
        public static final int back = 2130837508;
        public static final int banner = 2130837509;
        public static final int banner1 = 2130837510;
        public static final int banner2 = 2130837511;
        public static final int banner3 = 2130837512;
        public static final int bannercard = 2130837513;
        public static final int bgoption = 2130837514;
        public static final int bgrigel = 2130837515;
        public static final int bolita = 2130837516;
        public static final int buscar = 2130837517;
        public static final int button = 2130837518;
        public static final int calendarbar = 2130837519;
        public static final int cargando = 2130837520;
        public static final int cascos = 2130837521;
        public static final int compartir = 2130837522;
        public static final int conectando = 2130837523;
        public static final int config = 2130837524;
        public static final int decolanguage1 = 2130837525;
        public static final int decolanguage2 = 2130837526;
        public static final int donde = 2130837527;
        public static final int editable = 2130837528;
        public static final int error = 2130837529;
        public static final int eventos = 2130837530;
        public static final int filter = 2130837531;
        public static final int gallery1 = 2130837532;
        public static final int gallery2 = 2130837533;
        public static final int gallery3 = 2130837534;
        public static final int gallerydecoration = 2130837535;
        public static final int gastro = 2130837536;
        public static final int home = 2130837537;
        public static final int ico_carrito = 2130837538;
        public static final int ico_comer = 2130837539;
        public static final int ico_exit = 2130837540;
        public static final int ico_informacion = 2130837541;
        public static final int ico_monumento = 2130837542;
        public static final int ico_poi = 2130837543;
        public static final int ico_question = 2130837544;
        public static final int ico_ruta = 2130837545;
        public static final int ico_salir = 2130837546;
        public static final int icon = 2130837547;
        public static final int imagenpre = 2130837548;
        public static final int itemselected = 2130837549;
        public static final int itemunselected = 2130837550;
        public static final int jotaicon = 2130837551;
        public static final int jotamap = 2130837552;
        public static final int lugar = 2130837553;
        public static final int map = 2130837554;
        public static final int mapicon = 2130837555;
        public static final int marker = 2130837556;
        public static final int optionmarker = 2130837557;
        public static final int parar = 2130837558;
        public static final int parar2 = 2130837559;
        public static final int phone = 2130837560;
        public static final int play2 = 2130837561;
        public static final int remove = 2130837562;
        public static final int remove2 = 2130837563;
        public static final int roundrect = 2130837564;
        public static final int row = 2130837565;
        public static final int ruta1 = 2130837566;
        public static final int ruta11 = 2130837567;
        public static final int ruta2 = 2130837568;
        public static final int ruta22 = 2130837569;
        public static final int searchbar = 2130837570;
        public static final int searchibutton = 2130837571;
        public static final int selector = 2130837572;
        public static final int separatorgallery = 2130837573;
        public static final int shadow = 2130837574;
        public static final int siguiente = 2130837575;
        public static final int siguiente2 = 2130837576;
        public static final int splash1 = 2130837577;
        public static final int splash2 = 2130837578;
        public static final int stop = 2130837579;
        public static final int telf = 2130837580;
        public static final int time = 2130837581;
        public static final int toolbar = 2130837582;
        public static final int toolbar2 = 2130837583;
        public static final int update = 2130837584;
        public static final int updatebutton = 2130837585;
        public static final int updown = 2130837586;
        public static final int userbutton = 2130837587;
        public static final int usermarker = 2130837588;
        public static final int viaje = 2130837589;
        public static final int website = 2130837590;
    }

    public static final class id {
        public static final int fling = 2131296257;
        public static final int icon = 2131296262;
        public static final int label = 2131296263;
        public static final int map_view = 2131296261;
        public static final int none = 2131296256;
        public static final int slide = 2131296258;
        public static final int slideLeft = 2131296260;
        public static final int slideRight = 2131296259;
    }

    public static final class layout {
        public static final int lista = 2130903040;
        public static final int main = 2130903041;
        public static final int map = 2130903042;
        public static final int row = 2130903043;
    }

    public static final class raw {
        public static final int die = 2130968576;
    }

    public static final class string {
        public static final int aceptar_de = 2131099704;
        public static final int aceptar_en = 2131099705;
        public static final int aceptar_es = 2131099702;
        public static final int aceptar_fr = 2131099703;
        public static final int active_de = 2131099772;
        public static final int active_en = 2131099773;
        public static final int active_es = 2131099770;
        public static final int active_fr = 2131099771;
        public static final int add_de = 2131099724;
        public static final int add_en = 2131099725;
        public static final int add_es = 2131099722;
        public static final int add_fr = 2131099723;
        public static final int added_de = 2131099728;
        public static final int added_en = 2131099729;
        public static final int added_es = 2131099726;
        public static final int added_fr = 2131099727;
        public static final int app_name = 2131099649;
        public static final int back_de = 2131099664;
        public static final int back_en = 2131099657;
        public static final int back_es = 2131099650;
        public static final int back_fr = 2131099671;
        public static final int call_de = 2131099668;
        public static final int call_en = 2131099661;
        public static final int call_es = 2131099654;
        public static final int call_fr = 2131099675;
        public static final int cancel_de = 2131099776;
        public static final int cancel_en = 2131099777;
        public static final int cancel_es = 2131099774;
        public static final int cancel_fr = 2131099775;
        public static final int condition_de = 2131099708;
        public static final int condition_en = 2131099709;
        public static final int condition_es = 2131099706;
        public static final int condition_fr = 2131099707;
        public static final int config_de = 2131099760;
        public static final int config_en = 2131099761;
        public static final int config_es = 2131099758;
        public static final int config_fr = 2131099759;
        public static final int connect_de = 2131099696;
        public static final int connect_en = 2131099697;
        public static final int connect_es = 2131099694;
        public static final int connect_fr = 2131099695;
        public static final int edit_de = 2131099666;
        public static final int edit_en = 2131099659;
        public static final int edit_es = 2131099652;
        public static final int edit_fr = 2131099673;
        public static final int events_de = 2131099784;
        public static final int events_en = 2131099785;
        public static final int events_es = 2131099782;
        public static final int events_fr = 2131099783;
        public static final int hello = 2131099648;
        public static final int hideall_de = 2131099744;
        public static final int hideall_en = 2131099745;
        public static final int hideall_es = 2131099742;
        public static final int hideall_fr = 2131099743;
        public static final int home_de = 2131099712;
        public static final int home_en = 2131099713;
        public static final int home_es = 2131099710;
        public static final int home_fr = 2131099711;
        public static final int language_de = 2131099756;
        public static final int language_en = 2131099757;
        public static final int language_es = 2131099754;
        public static final int language_fr = 2131099755;
        public static final int loading_de = 2131099780;
        public static final int loading_en = 2131099781;
        public static final int loading_es = 2131099778;
        public static final int loading_fr = 2131099779;
        public static final int map_de = 2131099732;
        public static final int map_en = 2131099733;
        public static final int map_es = 2131099730;
        public static final int map_fr = 2131099731;
        public static final int mapfilters_de = 2131099736;
        public static final int mapfilters_en = 2131099737;
        public static final int mapfilters_es = 2131099734;
        public static final int mapfilters_fr = 2131099735;
        public static final int mark_de = 2131099667;
        public static final int mark_en = 2131099660;
        public static final int mark_es = 2131099653;
        public static final int mark_fr = 2131099674;
        public static final int mytrip_de = 2131099764;
        public static final int mytrip_en = 2131099765;
        public static final int mytrip_es = 2131099762;
        public static final int mytrip_fr = 2131099763;
        public static final int no_de = 2131099688;
        public static final int no_en = 2131099689;
        public static final int no_es = 2131099686;
        public static final int no_fr = 2131099687;
        public static final int notfound_de = 2131099692;
        public static final int notfound_en = 2131099693;
        public static final int notfound_es = 2131099690;
        public static final int notfound_fr = 2131099691;
        public static final int operationnok_de = 2131099670;
        public static final int operationnok_en = 2131099663;
        public static final int operationnok_es = 2131099656;
        public static final int operationnok_fr = 2131099677;
        public static final int operationok_de = 2131099669;
        public static final int operationok_en = 2131099662;
        public static final int operationok_es = 2131099655;
        public static final int operationok_fr = 2131099676;
        public static final int share_de = 2131099720;
        public static final int share_en = 2131099721;
        public static final int share_es = 2131099718;
        public static final int share_fr = 2131099719;
        public static final int show_de = 2131099665;
        public static final int show_en = 2131099658;
        public static final int show_es = 2131099651;
        public static final int show_fr = 2131099672;
        public static final int showall_de = 2131099740;
        public static final int showall_en = 2131099741;
        public static final int showall_es = 2131099738;
        public static final int showall_fr = 2131099739;
        public static final int showlist_de = 2131099768;
        public static final int showlist_en = 2131099769;
        public static final int showlist_es = 2131099766;
        public static final int showlist_fr = 2131099767;
        public static final int si_de = 2131099684;
        public static final int si_en = 2131099685;
        public static final int si_es = 2131099682;
        public static final int si_fr = 2131099683;
        public static final int submit_de = 2131099680;
        public static final int submit_en = 2131099681;
        public static final int submit_es = 2131099678;
        public static final int submit_fr = 2131099679;
        public static final int update2_de = 2131099748;
        public static final int update2_en = 2131099749;
        public static final int update2_es = 2131099746;
        public static final int update2_fr = 2131099747;
        public static final int update_de = 2131099700;
        public static final int update_en = 2131099701;
        public static final int update_es = 2131099698;
        public static final int update_fr = 2131099699;
        public static final int updatedata_de = 2131099752;
        public static final int updatedata_en = 2131099753;
        public static final int updatedata_es = 2131099750;
        public static final int updatedata_fr = 2131099751;
        public static final int where_de = 2131099716;
        public static final int where_en = 2131099717;
        public static final int where_es = 2131099714;
        public static final int where_fr = 2131099715;
    }

    public static final class styleable {
        public static final int TouchListView_dragndrop_background = 3;
        public static final int TouchListView_expanded_height = 1;
        public static final int TouchListView_grabber = 2;
        public static final int TouchListView_normal_height = 0;
        public static final int TouchListView_remove_mode = 4;
        public static final int[] TouchListView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    }
}
