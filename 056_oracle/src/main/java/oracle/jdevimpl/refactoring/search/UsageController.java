/*
 * Connects the IDE's Find Usages action to the refactoring search for the element under the
 * cursor. update and handleEvent both ask ElementAt for that element and switch on its numeric
 * type, and handleEvent sends each type to a static whenFind...Usages routine. The class,
 * constructor, field and method routines each open a dialog. Only when runDialog returns true do
 * they copy the user's choices into a criteria object, wrap it in a SearchOperationImpl, attach
 * hint members through Util.setOperationHints, run doSearch and pass a successful result to
 * UsagesLogPage. Local variables skip the dialog and are searched with fixed settings.
 */
package oracle.jdevimpl.refactoring.search;

import java.util.Collection;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchConstructorCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchVariableCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.preview.UsagesLogPage;

/**
 * Controller that is updated whenever there is a chance that "Find Usage" on
 * a java element is possible.
 *
 * Whenever there is a java element under the cursor, call the correct
 * "find Usage" when the action is executed.
 */
public class UsageController implements Controller
{
	/**
	 * Enables the action depending upon the element
	 * under the cursor.
	 */
	public boolean update(IdeAction ideAction, Context context)
	{
		// Without a context, workspace and project there is nothing to search, so the action is
		// reported unavailable before any element lookup.
		if ((context == null) ||
			(context.getWorkspace() == null) ||
			(context.getProject() == null))
		{
			return false;
		}

		ElementAt elem = ElementAt.findElementAt(context);
		if (elem != null)
		{
			// The accepted codes are exactly those handled in handleEvent: 1 class, 2 constructor,
			// 3 method, 4 and 7 field, 5 variable; any other code falls through to false.
			switch (elem.getElementType())
			{
				case 1:
				case 2:
				case 3:
				case 5:
				case 4:
				case 7:
					// Enablement is only ever set to true here; the false paths return without
					// touching the action's enabled state.
					ideAction.setEnabled(true);
					return true;
			}
		}

		return false;
	}

	/**
	 * Depending upon the element that is under the cursor
	 * the appropriate action is launched.
	 */
	public boolean handleEvent(IdeAction ideAction, Context context)
	{
		ElementAt elem = ElementAt.findElementAt(context);
		if (elem != null)
		{
			// Each case casts to the type its code implies, so ElementAt must report a code
			// consistent with the element it returns or a ClassCastException follows.
			switch (elem.getElementType())
			{
				case 1:
					{
						JavaClass currentClass =
							(JavaClass)elem.getJavaElement();

						whenFindClassUsages(context, currentClass);
						return true;
					}
				case 2:
					{
						JavaMethod currentConstructor =
							(JavaMethod)elem.getJavaElement();

						whenFindConstructorUsages(context, currentConstructor);
						return true;
					}

				case 3:
					{
						JavaMethod currentMethod =
							(JavaMethod)elem.getJavaElement();

						whenFindMethodUsages(context, currentMethod);
						return true;
					}

				case 4:
				case 7:
					{
						JavaField currentField =
							(JavaField)elem.getJavaElement();

						whenFindFieldUsages(context, currentField);
						return true;
					}

				case 5:
					{
						// Variables are read through getSourceElement rather than getJavaElement,
						// and their owning source file is passed along with them.
						SourceVariable variable =
							(SourceVariable)elem.getSourceElement();
						SourceFile file = variable.getOwningSourceFile();
						whenFindVariableUsages(context, variable, file);
						return true;
					}

			}// end switch
		}
		// A missing element or an unrecognised code leaves the event unhandled.
		return false;
	}


	/**
	 * Opens a dialog which enables user to search for constructor usages
	 *
	 * @param pConstructor the constructor which usage has to be found
	 */
	public static void whenFindConstructorUsages(Context context,
												 JavaMethod pConstructor)
	{
		/**
		 * Create the Find Constructor Usages dialog.
		 */
		FindMethodDialog findMethod = new FindMethodDialog(context,
														   pConstructor);
		// Nothing is searched when runDialog returns false, which is the same rule every
		// dialog-based routine here follows.
		if (findMethod.runDialog())
		{
			MethodDescription md = new MethodDescription(pConstructor);
			SearchConstructorCriteria criteria =
				new SearchConstructorCriteria(md);

			boolean isOverloaded = findMethod.hasSearchOverloaded();
			// Object allocations and super(...) or this(...) calls are always included, whatever
			// the dialog offers.
			criteria.setIncludeAllocation(true);
			criteria.setIncludeSuperAndThis(true);
			criteria.setOverloadedMethods(isOverloaded);
			criteria.setSearchInLibraries(findMethod.hasSearchLibraries());
			criteria.setScope(findMethod.getScope());
			SearchOperationImpl operation = new SearchOperationImpl(context,
																	criteria);

			JavaMember hintMembers [] = null;

			// With overloads requested, every constructor declared by the owning class becomes a
			// hint, so a class with three constructors yields a three-element array; otherwise the
			// chosen constructor is the only hint.
			if (isOverloaded)
			{
				JavaClass owner = pConstructor.getOwningClass();
				Collection members =
					owner.getDeclaredConstructors();

				int size = members.size();
				hintMembers = new JavaMember[size];
				hintMembers = (JavaMember[])members.toArray(hintMembers);
			}
			else
			{
				hintMembers = new JavaMember[1];
				hintMembers[0] = pConstructor;
			}
			Util.setOperationHints(operation, hintMembers);
			if (operation.doSearch())
			{
				boolean useNewTab = findMethod.hasUseNewTab();
				UsagesLogPage.showUsages(operation, useNewTab);
			}
		}

	}// end whenFindConstructorUsages

	public static void whenFindClassUsages(Context context, JavaClass pClazz)
	{
		FindClassDialog dialog = new FindClassDialog(context, pClazz);
		if (dialog.runDialog())
		{
			boolean isIncludeComments = dialog.hasSearchComments();

			boolean isIncludeNonJavaText = dialog.hasSearchNonJavaFiles();
			ClassDescription cd = ClassDescription.createClassDescription(pClazz);
			SearchClassCriteria criteria = new SearchClassCriteria(cd,
																   isIncludeComments,
																   isIncludeNonJavaText);

			// The single Find Class choice drives five of the six include flags and Find Members
			// drives the remaining one, so unchecking the class option while keeping members
			// leaves only the member flag set.
			boolean includeClass = dialog.hasFindClass();
			boolean includeMembers = dialog.hasFindMembers();
			boolean includeLibraries = dialog.hasSearchLibraries();
			boolean useNewTab = dialog.hasUseNewTab();

			Scope scope = dialog.getScope();
			criteria.setInclude(includeClass, // isIncludeAllocation
								includeClass, // isIncludeExtends
								includeClass, // isIncludeImplements
								includeClass, // isIncludeDeclaration
								includeMembers, // isIncludeMember
								includeClass); // isIncludeTypeDeclaration

			criteria.setIncludeLibraries(includeLibraries);
			criteria.setScope(scope);
			SearchOperationImpl operation = new SearchOperationImpl(context,
																	criteria);

            // As in every routine here, hints are attached to the operation before doSearch runs.
            Util.setOperationHints(operation, pClazz, includeMembers);
			if (operation.doSearch())
			{
				UsagesLogPage.showUsages(operation, useNewTab);
			}
		}
	}

	public static void whenFindFieldUsages(Context context, JavaField pField)
	{
		FindFieldDialog dialog = new FindFieldDialog(context, pField);
		if (dialog.runDialog())
		{
			FieldDescription fd = new FieldDescription(pField);
			SearchFieldCriteria criteria = new SearchFieldCriteria(fd);

			criteria.setSearchInComments(dialog.hasSearchComments());
			criteria.setSearchInLibraries(dialog.hasSearchLibraries());
			criteria.setSearchInNonJavaFiles(dialog.hasSearchNonJavaFiles());
			criteria.setScope(dialog.getScope());
			SearchOperationImpl operation = new SearchOperationImpl(context,
																	criteria);
			// The field alone is the hint; unlike the constructor path there is no expansion to
			// related members.
			JavaMember hintMembers [] = null;
			hintMembers = new JavaMember[1];
			hintMembers[0] = pField;
			Util.setOperationHints(operation, hintMembers);
			if (operation.doSearch())
			{
				boolean useNewTab = dialog.hasUseNewTab();
				UsagesLogPage.showUsages(operation, useNewTab);
			}
		}
	}

	public static void whenFindMethodUsages(Context context,
											JavaMethod pMethod)
	{
		// The dialog is opened on the method erasure.
		// The searched element need not be this method.
		JavaMethod superMethod = pMethod.getMethodErasure();

		// The dialog receives the erasure, but the criteria are built from the method the dialog
		// reports through getSearchedMethod, while the hints still use the erasure; these three
		// must be kept in step when changing this routine.
		FindMethodDialog findMethod = new FindMethodDialog(context,
														   superMethod);
		if (findMethod.runDialog())
		{
			boolean isOverloaded = findMethod.hasSearchOverloaded();
			boolean isSearchMethodCall = findMethod.hasSearchMethodCalls();
			boolean isSearchOverrides = findMethod.hasSearchMethodOverrides();

			JavaMethod searchedMethod = findMethod.getSearchedMethod();
			MethodDescription md = new MethodDescription(searchedMethod);
			SearchMethodCriteria criteria = new SearchMethodCriteria(md,
																	 isOverloaded);
			// The overrides option maps onto declaration matches and the method-calls option onto
			// invocation matches.
			criteria.setIncludeDeclaration(isSearchOverrides);
			criteria.setIncludeInvocation(isSearchMethodCall);
			criteria.setSearchInComments(findMethod.hasSearchComments());
			criteria.setSearchInLibraries(findMethod.hasSearchLibraries());
			criteria.setSearchInNonJavaFiles(findMethod.hasSearchNonJavaFiles());
			criteria.setScope(findMethod.getScope());
			SearchOperationImpl operation = new SearchOperationImpl(context,
																	criteria);

			Util.setOperationHints(operation, superMethod, isOverloaded);

			// Unlike the constructor and field paths, the new-tab choice is read before the search
			// runs rather than after it succeeds.
			boolean useNewTab = findMethod.hasUseNewTab();
			if (operation.doSearch())
			{
				UsagesLogPage.showUsages(operation, useNewTab);
			}
		}
	}
	private static void whenFindVariableUsages(Context ctx,
											 SourceVariable pVariable,
											 SourceFile pFile)
	{
		// No dialog is shown for variables: the third criteria argument is fixed to false, and
		// results are never placed in a new tab.
		SearchVariableCriteria criteria = new SearchVariableCriteria(pVariable,
			pFile,
			false);
		SearchOperationImpl operation = new SearchOperationImpl(ctx, criteria);
		if (operation.doSearch())
		{
			boolean useNewTab = false;
			UsagesLogPage.showUsages(operation, useNewTab);
		}
	}
}
