/*
 * Hands out user-interface text by integer key through static methods, all of which go to one
 * bundle that BundleLoader loads under this class's name and class loader when the class
 * initializes. The static methods never read contents directly; they reach it only through that
 * loaded bundle, and getContents is the override that gives the table to the inherited
 * ArrayResourceBundle code. Callers pass literal keys. For example, CommentEditor calls
 * getString(727) for the label "Co&mment:". A key's meaning therefore rests on the position of its
 * entry in contents and is shared by every caller that uses that number.
 */
package oracle.ide.db;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the database object editors and pickers. A key is the index of its string in
 * contents; keys no caller uses hold null.
 */
public final class UIArb extends ArrayResourceBundle
{
  /**
   * Loaded once, during class initialization, and shared by every static accessor below. Because
   * of the cast, the loader must return an ArrayResourceBundle. Any other bundle type raises
   * ClassCastException here, which fails the initialization of UIArb and with it every later call
   * to its static methods.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(UIArb.class.getName(), UIArb.class.getClassLoader());

  /**
   * Returns the shared bundle, the same object on every call, for code that needs the whole bundle
   * rather than one string.
   */
  public static final ArrayResourceBundle getInstance()
  {
    // No null check or lazy loading is needed, because class initialization sets resources before
    // any static method of the class can run.
    return resources;
  }

  /**
   * Looks the key up through the loaded bundle. Keys 0 through 807 cover the 808 entries of
   * contents. For example, getString(33) reaches "Properties" and getString(727) reaches
   * "Co&mment:".
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Shares the key space of getString; every entry in contents is a String or null, with no
   * Character entries.
   */
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  /**
   * Shares the key space of getString; every entry in contents is a String or null, with no
   * Integer entries.
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Array form of format. The patterns in contents name only {0} and {1}, as in key 66 "{0} (error
   * code {1})", so two elements are enough for any of them.
   */
  public static String format(int key, Object[] args)
  {
    return resources.formatImpl(key, args);
  }

  /**
   * One-argument form, for patterns that name only {0}, such as key 105 "The object {0} could not
   * be created." or key 419 "{0} is not a valid schema name.".
   */
  public static String format(int key, Object p1)
  {
    return resources.formatImpl(key, p1);
  }

  /**
   * Two-argument form, where p1 stands for {0} and p2 for {1}. Key 374 names only {1}, so the
   * subpartitioning text must be passed second even though the first argument is not shown.
   * Passing the same pair as for key 375, "partitioned by {0} and subpartitioned by {1}", fits
   * both.
   */
  public static String format(int key, Object p1, Object p2)
  {
    return resources.formatImpl(key, p1, p2);
  }

  /**
   * Returns the static table itself, not a copy, so a change made through the returned array is
   * seen by every reader of this class's table.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Position alone decides each key; the trailing numbered comments are not checked against it.
   * Inserting or deleting an element shifts every later key and changes what existing callers get
   * without any error. New text should go at index 808 or into a null slot, which leaves every
   * other key as it was. Equal texts at different keys, such as "&Name:" at 73, 357 and 743 or
   * "<None>" at 32 and 803, are separate entries, so editing one leaves the others unchanged.
   */
  private static final Object[] contents =
  {
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    null, // 5
    null, // 6
    null, // 7
    null, // 8
    null, // 9
    null, // 10
    null, // 11
    null, // 12
    null, // 13
    null, // 14
    null, // 15
    null, // 16
    null, // 17
    null, // 18
    null, // 19
    null, // 20
    null, // 21
    null, // 22
    null, // 23
    null, // 24
    null, // 25
    null, // 26
    null, // 27
    null, // 28
    null, // 29
    null, // 30
    null, // 31
    "<None>", // 32
    "Properties", // 33
    "Comment", // 34
    "Database Link", // 35
    "Sequence", // 36
    "Synonym", // 37
    "Index", // 38
    "Table", // 39
    "View", // 40
    "Materialized View", // 41
    "Materialized View Log", // 42
    "Trigger", // 43
    "Type", // 44
    "Package", // 45
    "Procedure", // 46
    "Function", // 47
    "XML Schema", // 48
    null, // 49
    null, // 50
    null, // 51
    null, // 52
    null, // 53
    null, // 54
    null, // 55
    null, // 56
    null, // 57
    null, // 58
    null, // 59
    null, // 60
    null, // 61
    null, // 62
    null, // 63
    null, // 64
    null, // 65
    "{0} (error code {1})", // 66
    "An unknown database error occurred.", // 67
    "&Back", // 68
    "&Forward", // 69
    "The following errors occurred:", // 70
    "The following error occurred:", // 71
    "&Schema:", // 72
    "&Name:", // 73
    null, // 74
    null, // 75
    "Database Error", // 76
    "The name is not valid.", // 77
    "Add", // 78
    "Remove", // 79
    "Move Up", // 80
    "Move Down", // 81
    null, // 82
    null, // 83
    null, // 84
    null, // 85
    "&SQL:", // 86
    "&Save...", // 87
    "Save Error", // 88
    "The SQL could not be saved.", // 89
    null, // 90
    "&Create", // 91
    "&Update", // 92
    "DDL", // 93
    "Save SQL", // 94
    "SQL Files (*.sql)", // 95
    "PL/SQL Files (*.pls, *.pks, *.pkb)", // 96
    "SQL File", // 97
    "(default)", // 98
    null, // 99
    null, // 100
    null, // 101
    null, // 102
    null, // 103
    null, // 104
    "The object {0} could not be created.", // 105
    null, // 106
    null, // 107
    null, // 108
    null, // 109
    null, // 110
    "empty", // 111
    null, // 112
    null, // 113
    null, // 114
    null, // 115
    null, // 116
    null, // 117
    null, // 118
    null, // 119
    null, // 120
    null, // 121
    null, // 122
    null, // 123
    null, // 124
    null, // 125
    null, // 126
    null, // 127
    null, // 128
    null, // 129
    "&Query", // 130
    "Query the database for the objects to choose from.", // 131
    null, // 132
    null, // 133
    "Edit Join", // 134
    "Join {0} to {1}", // 135
    "Join &Type:", // 136
    "Select at least one join condition.", // 137
    "Enter a join expression.", // 138
    "The join expression is not valid: {0}", // 139
    "Join Error", // 140
    "S&wap", // 141
    null, // 142
    null, // 143
    null, // 144
    null, // 145
    null, // 146
    null, // 147
    null, // 148
    "View Information", // 149
    null, // 150
    null, // 151
    null, // 152
    null, // 153
    null, // 154
    null, // 155
    null, // 156
    null, // 157
    null, // 158
    null, // 159
    null, // 160
    null, // 161
    null, // 162
    null, // 163
    null, // 164
    null, // 165
    null, // 166
    null, // 167
    null, // 168
    null, // 169
    null, // 170
    null, // 171
    null, // 172
    null, // 173
    null, // 174
    null, // 175
    null, // 176
    null, // 177
    null, // 178
    null, // 179
    null, // 180
    "&New Name:", // 181
    "Remove the selected objects from the query?", // 182
    "Remove Objects", // 183
    "Querying Database", // 184
    "Querying the database for objects...", // 185
    "No objects are available.", // 186
    "An object named {0} already exists.", // 187
    "Invalid Name", // 188
    null, // 189
    "Table or view", // 190
    "Foreign key", // 191
    null, // 192
    null, // 193
    null, // 194
    null, // 195
    null, // 196
    null, // 197
    null, // 198
    null, // 199
    null, // 200
    null, // 201
    null, // 202
    null, // 203
    null, // 204
    null, // 205
    null, // 206
    null, // 207
    null, // 208
    null, // 209
    null, // 210
    null, // 211
    null, // 212
    null, // 213
    null, // 214
    null, // 215
    null, // 216
    null, // 217
    null, // 218
    "The query builder is not available for this query.", // 219
    null, // 220
    null, // 221
    null, // 222
    null, // 223
    "SQL Query", // 224
    "Create Sequence", // 225
    "Edit Sequence", // 226
    "Sequence Properties", // 227
    "Enter the properties of the sequence.", // 228
    "&Start With:", // 229
    "&Increment By:", // 230
    "Mi&n Value:", // 231
    "Ma&x Value:", // 232
    "C&ycle", // 233
    "&Cache", // 234
    "&Order", // 235
    "Cache Si&ze:", // 236
    "Create Synonym", // 237
    "Edit Synonym", // 238
    null, // 239
    null, // 240
    null, // 241
    null, // 242
    null, // 243
    null, // 244
    null, // 245
    "&Public", // 246
    null, // 247
    null, // 248
    null, // 249
    "Enter the properties of the index.", // 250
    "Index", // 251
    "&Table:", // 252
    "Indexes", // 253
    "Define the indexes of the table.", // 254
    "&Indexes:", // 255
    "Index Type:", // 256
    "&Normal", // 257
    "&Domain", // 258
    "&Column:", // 259
    null, // 260
    "Non-&unique", // 261
    "U&nique", // 262
    "&Bitmap", // 263
    "Add Index", // 264
    "Remove Index", // 265
    null, // 266
    null, // 267
    null, // 268
    null, // 269
    "Index Properties", // 270
    null, // 271
    "Column &Expression:", // 272
    "&Order:", // 273
    null, // 274
    null, // 275
    null, // 276
    "Indextype &Parameters:", // 277
    "Indextype &Status:", // 278
    "No&parallel", // 279
    "P&arallel", // 280
    "&Degree:", // 281
    null, // 282
    null, // 283
    null, // 284
    null, // 285
    null, // 286
    null, // 287
    null, // 288
    null, // 289
    null, // 290
    null, // 291
    null, // 292
    null, // 293
    null, // 294
    null, // 295
    null, // 296
    "Create Type", // 297
    "Object Type", // 298
    null, // 299
    "Nested Table", // 300
    "Varying Array", // 301
    null, // 302
    null, // 303
    "Type", // 304
    "Package Specification", // 305
    "Package Specification and Body", // 306
    "Procedure", // 307
    "Function", // 308
    null, // 309
    null, // 310
    "Subprogram", // 311
    "Parameters", // 312
    "Create Package", // 313
    "Create Procedure", // 314
    "Create Function", // 315
    "External Table Properties", // 316
    null, // 317
    "Access &Driver:", // 318
    null, // 319
    "Default &Directory:", // 320
    "&Reject Limit:", // 321
    "&Locations:", // 322
    "&Access Parameters:", // 323
    "Access Parameters &Using CLOB", // 324
    "&Project Column:", // 325
    "<Default Directory>", // 326
    "Directory", // 327
    "Location", // 328
    "Index Organized Properties", // 329
    null, // 330
    null, // 331
    null, // 332
    null, // 333
    null, // 334
    null, // 335
    null, // 336
    "Partitioning", // 337
    null, // 338
    null, // 339
    null, // 340
    null, // 341
    null, // 342
    null, // 343
    null, // 344
    null, // 345
    null, // 346
    null, // 347
    null, // 348
    "Subpartition Templates", // 349
    "Partition Definitions", // 350
    "&Partitions:", // 351
    "&Subpartitions:", // 352
    "&Subpartitions:", // 353
    "Subpartitions", // 354
    "Partition", // 355
    "Subpartition", // 356
    "&Name:", // 357
    "&Values ({0}):", // 358
    "&Storage...", // 359
    "&LOB Parameters...", // 360
    "Su&bpartitions...", // 361
    null, // 362
    null, // 363
    null, // 364
    null, // 365
    null, // 366
    "Partition Storage", // 367
    "Subpartition Storage", // 368
    "LOB Parameters", // 369
    "Enter the values of the partition.", // 370
    "Enter the values of the subpartition.", // 371
    "Enter a name.", // 372
    "The table is partitioned by {0}.", // 373
    "Each partition is subpartitioned by {1}.", // 374
    "The table is partitioned by {0} and subpartitioned by {1}.", // 375
    null, // 376
    null, // 377
    "Schema", // 378
    "Enter the name of the new schema.", // 379
    "&Schema Name:", // 380
    "Select an existing table.", // 381
    "Index Information", // 382
    null, // 383
    "Create Index", // 384
    "Edit Index", // 385
    null, // 386
    null, // 387
    null, // 388
    null, // 389
    null, // 390
    null, // 391
    "Create Table", // 392
    "Edit Table", // 393
    null, // 394
    null, // 395
    null, // 396
    null, // 397
    null, // 398
    null, // 399
    null, // 400
    null, // 401
    null, // 402
    null, // 403
    null, // 404
    null, // 405
    null, // 406
    "&Advanced", // 407
    null, // 408
    null, // 409
    null, // 410
    null, // 411
    null, // 412
    null, // 413
    null, // 414
    null, // 415
    null, // 416
    null, // 417
    null, // 418
    "{0} is not a valid schema name.", // 419
    "Table", // 420
    "Add Column", // 421
    "Remove Column", // 422
    "Name", // 423
    "Type", // 424
    "Size", // 425
    "Not Null", // 426
    "Default", // 427
    null, // 428
    "Columns", // 429
    null, // 430
    "&Columns:", // 431
    "Add Parameter", // 432
    "Remove Parameter", // 433
    "Move Parameter Up", // 434
    "Move Parameter Down", // 435
    null, // 436
    null, // 437
    null, // 438
    null, // 439
    null, // 440
    null, // 441
    null, // 442
    null, // 443
    null, // 444
    null, // 445
    null, // 446
    null, // 447
    null, // 448
    null, // 449
    null, // 450
    null, // 451
    null, // 452
    null, // 453
    null, // 454
    null, // 455
    null, // 456
    null, // 457
    null, // 458
    null, // 459
    null, // 460
    null, // 461
    null, // 462
    null, // 463
    null, // 464
    null, // 465
    null, // 466
    null, // 467
    null, // 468
    null, // 469
    null, // 470
    null, // 471
    null, // 472
    null, // 473
    null, // 474
    null, // 475
    null, // 476
    null, // 477
    null, // 478
    null, // 479
    null, // 480
    null, // 481
    null, // 482
    "&Enabled", // 483
    null, // 484
    null, // 485
    "Check Constraints", // 486
    null, // 487
    null, // 488
    "Foreign Keys", // 489
    null, // 490
    "Referenced &Schema:", // 491
    "Referenced &Table:", // 492
    "Referenced &Constraint:", // 493
    "&Associations:", // 494
    "Local Column", // 495
    "Referenced Column", // 496
    "Column of {0}", // 497
    "On &Delete:", // 498
    null, // 499
    null, // 500
    null, // 501
    null, // 502
    "Primary Key", // 503
    "Unique Constraints", // 504
    null, // 505
    null, // 506
    null, // 507
    null, // 508
    null, // 509
    null, // 510
    null, // 511
    null, // 512
    null, // 513
    null, // 514
    null, // 515
    null, // 516
    null, // 517
    null, // 518
    null, // 519
    null, // 520
    null, // 521
    null, // 522
    null, // 523
    null, // 524
    null, // 525
    null, // 526
    null, // 527
    null, // 528
    null, // 529
    null, // 530
    null, // 531
    null, // 532
    null, // 533
    null, // 534
    "Storage Options", // 535
    null, // 536
    "&Tablespace:", // 537
    "Pct &Free:", // 538
    "Pct &Used:", // 539
    "&Ini Trans:", // 540
    "Ma&x Trans:", // 541
    "Extents", // 542
    "Free Lists", // 543
    "&Initial Extent:", // 544
    "Initial extent unit", // 545
    "&Next Extent:", // 546
    "Next extent unit", // 547
    "Mi&n Extents:", // 548
    "Ma&x Extents:", // 549
    "U&nlimited", // 550
    "Pct &Increase:", // 551
    "Free &Lists:", // 552
    "Free List &Groups:", // 553
    "&Buffer Pool:", // 554
    "&Logging:", // 555
    null, // 556
    null, // 557
    null, // 558
    null, // 559
    null, // 560
    null, // 561
    null, // 562
    "Create View", // 563
    "Edit View", // 564
    null, // 565
    null, // 566
    null, // 567
    null, // 568
    null, // 569
    null, // 570
    null, // 571
    null, // 572
    null, // 573
    null, // 574
    null, // 575
    null, // 576
    null, // 577
    null, // 578
    null, // 579
    null, // 580
    null, // 581
    null, // 582
    "Create Trigger", // 583
    "Trigger", // 584
    null, // 585
    null, // 586
    null, // 587
    null, // 588
    null, // 589
    null, // 590
    null, // 591
    null, // 592
    null, // 593
    null, // 594
    null, // 595
    null, // 596
    null, // 597
    null, // 598
    null, // 599
    null, // 600
    null, // 601
    null, // 602
    null, // 603
    null, // 604
    null, // 605
    null, // 606
    null, // 607
    null, // 608
    null, // 609
    null, // 610
    null, // 611
    null, // 612
    null, // 613
    null, // 614
    null, // 615
    null, // 616
    "Create Materialized View", // 617
    "Edit Materialized View", // 618
    "Never", // 619
    "Fast", // 620
    "Force", // 621
    "Complete", // 622
    null, // 623
    "Primary Key", // 624
    "Row ID", // 625
    null, // 626
    "Never", // 627
    "Specify", // 628
    "On Commit", // 629
    "On Demand", // 630
    null, // 631
    null, // 632
    null, // 633
    null, // 634
    null, // 635
    null, // 636
    null, // 637
    "The date of the first refresh", // 638
    "The date of the next refresh", // 639
    null, // 640
    null, // 641
    "Refresh", // 642
    "Refresh &Period:", // 643
    "Refresh &Method:", // 644
    "Refresh &With:", // 645
    "Refresh &At:", // 646
    "Ne&xt Date:", // 647
    "Use &Rollback Segment", // 648
    "&Default", // 649
    "&Specific:", // 650
    "&Local Rollback Segment", // 651
    "Use &Master Rollback Segment", // 652
    "Use &Enforced Constraints", // 653
    "&Enforced", // 654
    "&Trusted", // 655
    null, // 656
    null, // 657
    null, // 658
    null, // 659
    null, // 660
    null, // 661
    null, // 662
    null, // 663
    null, // 664
    null, // 665
    null, // 666
    null, // 667
    null, // 668
    null, // 669
    null, // 670
    null, // 671
    null, // 672
    null, // 673
    null, // 674
    null, // 675
    "Create Database Link", // 676
    "Edit Database Link", // 677
    null, // 678
    "Create Materialized View Log", // 679
    "Edit Materialized View Log", // 680
    "Master &Table:", // 681
    "&Tablespace:", // 682
    "&Logging:", // 683
    "&Cache:", // 684
    "&Parallel", // 685
    "&Row ID:", // 686
    "Primary &Key:", // 687
    "&Object ID:", // 688
    "&New Values:", // 689
    "&Sequence:", // 690
    "Yes", // 691
    "No", // 692
    "A&vailable Columns:", // 693
    "&Selected Columns:", // 694
    "Select at least one column to log.", // 695
    "LOB Parameters", // 696
    "&Column:", // 697
    "Store As &LOB:", // 698
    "&Segment Name:", // 699
    "Enable Storage &In Row", // 700
    "C&hunk:", // 701
    "&Pct Version:", // 702
    "&Free Pools:", // 703
    "&Retention", // 704
    "&Cache:", // 705
    null, // 706
    "Column Sequence", // 707
    null, // 708
    null, // 709
    null, // 710
    null, // 711
    null, // 712
    null, // 713
    null, // 714
    null, // 715
    null, // 716
    "Register XML Schema", // 717
    null, // 718
    null, // 719
    null, // 720
    "&All:", // 721
    "&Informational:", // 722
    "&Severe:", // 723
    "&Performance:", // 724
    "Compile for &Debug", // 725
    "&Lower Case PL/SQL", // 726
    "Co&mment:", // 727
    "&Host (connect string):", // 728
    "Connect as &Current User", // 729
    "&User Name:", // 730
    "&Password:", // 731
    "&Shared", // 732
    "Authentication U&ser:", // 733
    "Authentication Pass&word:", // 734
    "For &Schema:", // 735
    "For &Object:", // 736
    "Enter the name of the object the synonym stands for.", // 737
    "&Database Link:", // 738
    "&Constraints:", // 739
    "Add Constraint", // 740
    "Remove Constraint", // 741
    "&Condition:", // 742
    "&Name:", // 743
    "&Enabled", // 744
    "A&vailable Columns:", // 745
    "Sele&cted Columns:", // 746
    "Select at least one column.", // 747
    "Enter a check condition.", // 748
    "&Data Type:", // 749
    "&Not Null", // 750
    "De&fault:", // 751
    "Co&mment:", // 752
    "&Schema:", // 753
    "&Name Filter:", // 754
    "&Query", // 755
    "A&vailable:", // 756
    "&Selected:", // 757
    "Select at least one object.", // 758
    "Build", // 759
    "&Immediate", // 760
    "&Deferred", // 761
    "On &Prebuilt Table", // 762
    "&Updatable", // 763
    "Enable Query &Rewrite", // 764
    "Cac&he", // 765
    "Para&llel Degree:", // 766
    "Use No &Index", // 767
    "&Trigger Table:", // 768
    "&Timing:", // 769
    "&Events:", // 770
    "&For Each Row", // 771
    "&When:", // 772
    "Trigger &Body:", // 773
    "Enter the table the trigger fires on.", // 774
    "Select at least one event.", // 775
    "Enter the trigger body.", // 776
    "&Query:", // 777
    "Force On &Create", // 778
    "&Read Only", // 779
    "With Check &Option", // 780
    "Table &Type:", // 781
    "&Temporary", // 782
    "&Column Order:", // 783
    "Move &Up", // 784
    "Move &Down", // 785
    "Pct &Threshold:", // 786
    "&Overflow", // 787
    "&Including Column:", // 788
    "Compress &Prefix Columns:", // 789
    "Schema &URL:", // 790
    "Schema &Source:", // 791
    "&Local", // 792
    "&Gen Types", // 793
    "Gen &Tables", // 794
    "Enter the URL of the schema.", // 795
    "Enter the schema document.", // 796
    "Trigger &On:", // 797
    "Quick-pick Objects", // 798
    "&Partition By:", // 799
    "Partition &Columns:", // 800
    "&Subpartition By:", // 801
    "Subpartition C&olumns:", // 802
    "<None>", // 803
    "Select the partitioning columns.", // 804
    "Select the subpartitioning columns.", // 805
    "The table is not subpartitioned.", // 806
    "The table is not partitioned.", // 807
  };
}
